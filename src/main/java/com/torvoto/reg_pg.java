/*
 * Registers a user by mobile number. The submit button starts a missed-call check through
 * `MobileVerifyClickListener`, and the result comes back in `onActivityResult`, which switches the
 * layout from the before-verify view to the after-verify view. The verified user's details arrive
 * through the broadcast that `appUserReceiver` listens for; its class fills the many String
 * fields, whose real contents are listed in the comments beside them. Push registration is started
 * on demand by `registerForPush`. Both receivers are released in `onDestroy`, the push one only if
 * it was registered.
 */
package com.torvoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.matesnetwork.Cognalys.VerifyMobile;
import com.parse.ParseInstallation;

/**
 * Registration by mobile number: the number is verified by a missed call (VerifyMobile), the
 * verified user's details are read from the verification service (UserInfoFetchTask) and the
 * account is registered at the server (RegistrationTask), which then opens Login.
 *
 * The fields that the registration sends keep the names that its helpers use; what each holds is
 * said beside it.
 */
public class reg_pg extends Activity {
    /** The broadcast of the verification service once a number is verified. */
    static final String VERIFIED_ACTION = VerifyMobile.VERIFIED_ACTION;

    EditText phoneInput;
    View beforeVerifyLayout, afterVerifyLayout;
    Dialog messageDialog;
    AsyncTask registerTask;
    /** The number being verified, "+91" and 10 digits. */
    String mobileNumber;
    /** The verification service's app id and access token. */
    String appKey = "YOUR_COGNALYS_APP_ID", appSecret = "YOUR_COGNALYS_ACCESS_TOKEN";
    /** This device: its ANDROID_ID, Parse id, app version, MAC, status at the server, and valid_user ("1" after a retry). */
    String deviceId, parseId, versionName, cleanMacAddress, userStatus, initialCredit = "0";
    /** The verified user, from the verification service: e-mail (referralCode), phone (userEmail), app user id
     *  (timezone), OS version (verificationCode), "lat,lon" (deviceToken), brand (language), model (userName),
     *  IMEI (serverUrl), and the service's own record fields. */
    String referralCode, userEmail, timezone, verificationCode, deviceToken, language, userName, serverUrl;
    String apiKey, platform, appVersion, objectId, userPhone, countryCode, registrationId;

    /**
     * Registered in `onCreate` and always unregistered in `onDestroy`; the two calls must stay
     * paired.
     */
    private final BroadcastReceiver appUserReceiver = new AppUserReceiver(this);
    private final BroadcastReceiver messageReceiver = new MessageReceiver3(this);
    /**
     * `unregisterReceiver` throws IllegalArgumentException for a receiver that was never
     * registered, so this flag records whether `registerForPush` ran.
     */
    private boolean pushReceiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);
        SharedPreferences pref = getSharedPreferences("myPrefs", MODE_PRIVATE);
        // A saved "DeviceId" wins over the system ANDROID_ID, matching the id other screens send.
        deviceId = pref.getString("DeviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        // "new" is the status assumed when none has been saved.
        userStatus = pref.getString("user_current_status", "new");
        parseId = ParseInstallation.getCurrentInstallation().getObjectId();
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The WifiManager can be null on devices without Wi-Fi, and then the MAC becomes ""
        // instead of failing.
        cleanMacAddress = wifi == null ? "" : wifi.getConnectionInfo().getMacAddress();
        try {
            // Querying its own package should always succeed; the catch just keeps `versionName`
            // non-null.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            versionName = "";
        }

        ((TextView) findViewById(R.id.textView1)).setText(pref.getString("phone_text", ""));
        ((TextView) findViewById(R.id.textView2)).setText(pref.getString("error_text", ""));
        phoneInput = (EditText) findViewById(R.id.mobile);
        beforeVerifyLayout = findViewById(R.id.beforeverify);
        afterVerifyLayout = findViewById(R.id.afterverify);
        findViewById(R.id.submit).setOnClickListener(new MobileVerifyClickListener(this));
        // RECEIVER_NOT_EXPORTED means only broadcasts from inside the app reach this receiver.
        registerReceiver(appUserReceiver, new IntentFilter(VERIFIED_ACTION), RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the verification request is handled; any other request code falls through after the
        // super call.
        if (requestCode == VerifyMobile.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // On success the input view is hidden and the follow-up view shown; on any other
                // result the user stays on the input view and sees the message.
                beforeVerifyLayout.setVisibility(View.GONE);
                afterVerifyLayout.setVisibility(View.VISIBLE);
            } else {
                showMessageDialog("Tim Tim", "Your mobile number could not be verified. Please try again.");
            }
        }
    }

    void showMessageDialog(String title, String message) {
        messageDialog = new Dialog(this);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.setContentView(R.layout.custom_dialog_green);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) messageDialog.findViewById(R.id.textView1)).setText(title);
        ((TextView) messageDialog.findViewById(R.id.textView2)).setText(message);
        ((Button) messageDialog.findViewById(R.id.button2)).setOnClickListener(new RegDialogDismissListener(this));
        messageDialog.show();
    }

    /** Registers the device for push messages, as Login does. */
    public void registerForPush() {
        // `checkDevice` and `checkManifest` come first because they throw if the device or the
        // manifest does not support GCM, which stops registration before a receiver is registered.
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        // The flag is set right after registering so `onDestroy` unregisters exactly what was
        // registered. A second call would register the same receiver again.
        registerReceiver(messageReceiver, new IntentFilter(ServerConfig.DISPLAY_MESSAGE_ACTION), RECEIVER_NOT_EXPORTED);
        pushReceiverRegistered = true;
        String regId = GCMRegistrar.getRegistrationId(this);
        // An empty id means the device has never registered with GCM, so a new registration starts
        // and its result comes later, not here.
        if (regId.equals("")) {
            GCMRegistrar.register(this, "YOUR_SENDER_ID");
        } else if (!GCMRegistrar.isRegisteredOnServer(this)) {
            // The device already has an id but the server does not have it yet, so the id is sent;
            // if both are true, nothing is done.
            registerTask = new SendEmailTask(this, this, regId);
            registerTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(appUserReceiver);
        // Guarded by `pushReceiverRegistered`, since `registerForPush` may never have run.
        if (pushReceiverRegistered) {
            unregisterReceiver(messageReceiver);
        }
        super.onDestroy();
    }
}
