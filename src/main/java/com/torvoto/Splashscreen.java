/*
 * Launch activity that gathers device details, checks for a network and then starts UserInfoTask3
 * with those details. Without a network it shows a dialog offering only to leave, and stops.
 * onCreate fills androidId, macAddress and country before the network check and leaves
 * progressDialog showing once the task starts. registerForPush registers the push receiver, then
 * either asks GCMRegistrar for a registration id or sends an existing one with RegisterDeviceTask.
 * onDestroy removes the receiver again.
 */
package com.torvoto;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.util.Locale;

/**
 * The launch screen: identifies the device at the server (/UserInfo/). A known device has its
 * profile stored and goes on to Login; an unknown one goes to registration. Without a network it
 * offers only to leave.
 */
public class Splashscreen extends Activity {
    String serverUrl = "https://api.service.example/index.php/Api";
    String androidId, macAddress, country;
    /** The device's MAC address, as the dashboard prefetch sends it. */
    String registrationId;
    /** The user id that the server answered with. */
    String message;
    ProgressDialog progressDialog;
    Dialog dialog;
    AsyncTask registrationTask;
    /**
     * Built with this activity; it is registered only in registerForPush and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver pushReceiver = new MessageReceiver2(this);
    /**
     * Set once registerForPush has registered the receiver, so onDestroy unregisters only then.
     * Unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        SharedPreferences pref = getSharedPreferences("myPrefs", MODE_PRIVATE);
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The MAC address is empty when the Wi-Fi service is unavailable.
        macAddress = wifi == null ? "" : wifi.getConnectionInfo().getMacAddress();
        TelephonyManager phone = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String iso = phone == null ? "" : phone.getNetworkCountryIso();
        // The network's country code is preferred, and the default locale is used when none is
        // known; either way the name comes out in English. For example, an iso of "de" yields
        // "Germany".
        country = (iso == null || iso.length() == 0 ? Locale.getDefault() : new Locale("", iso))
                .getDisplayCountry(Locale.ENGLISH);
        progressDialog = new ProgressDialog(this);

        // The device fields above are filled before this check, so they are set even when the exit
        // dialog is shown.
        if (!new NetworkChecker().isOnline(this)) {
            showExitDialog("Tim Tim", getString(R.string.no_network_connection));
            return;
        }
        String versionName = "";
        try {
            // Missing package info leaves versionName empty instead of stopping the launch.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        String imei = "";
        try {
            // Reading the device id needs phone permission. A SecurityException leaves it empty,
            // and a null result is turned into an empty string below.
            imei = phone == null ? "" : phone.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Arguments go in this order: device id, country, OS release, model, app version, IMEI,
        // MAC address, stored Appuserid and stored UserEmail. The last two are empty when nothing
        // is stored yet.
        new UserInfoTask3(this).execute(androidId, country, Build.VERSION.RELEASE, Build.MODEL, versionName,
                imei == null ? "" : imei, macAddress, pref.getString("Appuserid", ""), pref.getString("UserEmail", ""));
    }

    /** The two-button dialog shown when the app cannot reach the server: both buttons leave. */
    void showExitDialog(String title, String text) {
        // Uses the back_alert layout with no title bar and a transparent window background. The
        // dialog cannot be cancelled, so its two buttons are the only way out.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.back_alert);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.textView1)).setText(title);
        ((TextView) dialog.findViewById(R.id.textView2)).setText(text);
        Button skip = (Button) dialog.findViewById(R.id.button2);
        Button exit = (Button) dialog.findViewById(R.id.button3);
        // button2 is labelled Skip and button3 Exit here, whatever text the layout gives them.
        skip.setText("Skip");
        exit.setText("Exit");
        skip.setOnClickListener(new SplashSkipClickListener(this));
        exit.setOnClickListener(new SplashExitClickListener(this));
        dialog.show();
    }

    /** Registers the device for push messages, as Login does. */
    public void registerForPush() {
        // Both checks run before the receiver is registered, so if either one throws, no receiver
        // is left registered.
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app, such as the one
        // ServerConfig.sendDisplayMessage sends.
        registerReceiver(pushReceiver, new IntentFilter(ServerConfig.DISPLAY_MESSAGE_ACTION), RECEIVER_NOT_EXPORTED);
        receiverRegistered = true;
        String regId = GCMRegistrar.getRegistrationId(this);
        // An empty id means the device is not registered yet, so a registration is requested. An
        // id the server has not been told about is sent by RegisterDeviceTask, which is kept in
        // registrationTask.
        if (regId.equals("")) {
            GCMRegistrar.register(this, "YOUR_SENDER_ID");
        } else if (!GCMRegistrar.isRegisteredOnServer(this)) {
            registrationTask = new RegisterDeviceTask(this, this, regId).execute();
        }
    }

    @Override
    protected void onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(pushReceiver);
        }
        // Runs whether or not registerForPush ran.
        GCMRegistrar.onDestroy(this);
        super.onDestroy();
    }
}
