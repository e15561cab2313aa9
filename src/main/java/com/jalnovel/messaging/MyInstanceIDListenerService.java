package com.jalnovel.messaging;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDLS";

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Cleared first, so the flag stays false unless the registration service later succeeds
        // and sets it back to true.
        sharedPreferences.edit().putBoolean(MessagingPreferences.SENT_TOKEN_TO_SERVER, false).apply();
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
