/*
 * Runs each time the screen opens: claim uses the Cashonapps flag and the pending launch_apps rows
 * to decide whether there is anything to credit, and the screen finishes at once if not. Otherwise
 * the pending row is removed and the flag reset before the network tasks start, so this screen
 * never claims the same install twice. The two tasks get the activity and run in the background,
 * and showDialog is the path that ends the screen.
 */
package com.torvoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.widget.TextView;

import com.jalnovel.RetailingApi;

import java.util.Collections;
import java.util.List;

/**
 * Claims the points of the offer app that the user was sent to install, when the user comes back
 * to the app: once that app is installed, the offer stored before leaving for the store is
 * credited at the server (/Download/), the user's download count is checked for the
 * second-download events, and the result is shown in a dialog that closes the screen.
 */
public class LaunchApp extends Activity {
    String apiUrl = "https://api.offers.example/index.php/Api";
    PackageManager packageManager;
    Context appContext;
    String androidId, macAddress;
    /** The user's earned, redeemed and available points after the claim. */
    String deviceVersion, deviceName, deviceModel;
    String defaultUserId;
    /** The most recently installed package. */
    String currentPackage = "";
    RetailingApi retailingApi;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_app);
        appContext = getApplicationContext();
        SharedPreferences pref = getSharedPreferences("myPrefs", MODE_PRIVATE);
        packageManager = getPackageManager();
        AppItem claim = claim(this);
        if (claim == null) {
            finish();
            return;
        }
        String appId = claim.getName();
        AppDatabase store = new AppDatabase(this).open();
        store.deleteLaunchApp(appId);
        store.close();
        pref.edit().putBoolean("Cashonapps", false).commit();
        defaultUserId = pref.getString("UserID", "");
        // A stored DeviceId wins; otherwise the platform ANDROID_ID is used.
        androidId = pref.getString("DeviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        macAddress = pref.getString("user_mac_addr", "");
        List<ApplicationInfo> apps = packageManager.getInstalledApplications(0);
        // The first app after sorting with ApplicationInfoDateComparator becomes currentPackage;
        // with no apps it stays empty.
        Collections.sort(apps, new ApplicationInfoDateComparator(this));
        if (!apps.isEmpty()) {
            currentPackage = apps.get(0).packageName;
        }
        retailingApi = new RetailingApi(this, "YOUR_RETAILING_API_KEY", "com.torvoto");
        // The arguments are the user id, the stored credit preference and the claimed app id.
        new CreditDownloadTask(this).execute(defaultUserId, pref.getString("credit", ""), appId);
        new DownloadListTask2(this, appContext).execute(defaultUserId);
    }

    /** The offer that the user went to install and whose app is now installed, or null: nothing to claim yet. */
    static AppItem claim(Context context) {
        SharedPreferences pref = context.getSharedPreferences("myPrefs", MODE_PRIVATE);
        // Without the Cashonapps flag nothing is pending, and the store is not opened at all.
        if (!pref.getBoolean("Cashonapps", false)) {
            return null;
        }
        AppDatabase store = new AppDatabase(context).open();
        List<AppItem> items = store.launchApps();
        store.close();
        for (AppItem item : items) {
            try {
                // name holds the offer's app id and url the package name checked for installation;
                // the first row matching the stored appId decides.
                if (item.getName().equals(pref.getString("appId", ""))) {
                    context.getPackageManager().getPackageInfo(item.getUrl(), 0);
                    return item;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed yet: null is returned and the row and flag stay stored, so a later
                // visit can still claim it.
                return null;
            }
        }
        return null;
    }

    void showDialog(String title, String message) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_green);
        // Back cannot close the dialog; the dismiss listener below finishes the screen whenever it
        // does close.
        dialog.setCancelable(false);
        // The transparent window background lets the layout's own shape show without the default
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.textView1)).setText(title);
        ((TextView) dialog.findViewById(R.id.textView2)).setText(message);
        dialog.findViewById(R.id.button2).setOnClickListener(new DismissClickListener(this));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }
}
