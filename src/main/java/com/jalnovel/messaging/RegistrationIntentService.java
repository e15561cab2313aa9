package com.jalnovel.messaging;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.jalnovel.retailing.RestApiBridge;

/**
 * Fetches a GCM token for the project number in the manifest meta-data and hands it to
 * RestApiBridge. Failures are retried with doubling delays through AlarmManager.
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";
    public static final String GCM_PROJ_NO = "GCM_project_number";
    private String gcm_proj_number = null;

    /**
     * Counts runs per retry chain: failures on runs 1 to 9 schedule a retry, and the tenth failure
     * stops. Delays run 1 s, 2 s, 4 s, up to 256 s.
     */
    private static final int MAX_RETRIES = 10;
    private static final String EXTRA_FAILED_ATTEMPTS = "com.your.package.EXTRA_FAILED_ATTEMPTS";
    private static final String EXTRA_LAST_DELAY = "com.your.package.EXTRA_LAST_DELAY";
    private static final int RETRY_DELAY = 1000;    // ms, doubled on each further retry
    SharedPreferences sharedPreferences;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        /*
         * Step 1 - Extract GCM Project Number from manifest meta-data
         * */
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // A null metaData raises the NullPointerException caught below, and the project number
            // stays null.
            this.gcm_proj_number = bundle.getString(GCM_PROJ_NO);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Could not find " + GCM_PROJ_NO + " in the meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e)  {
            Log.w(TAG, "Failed to load meta-data");
        }

        /*
        * Step 2 - Register with GCM.
        * InstanceID.getToken may take a while, so we call getToken from an IntentService.
        * Generate the token, which allows the app server to send messages to this app instance,
        * and send it to the 1SDK API.
        * */
        try {
            // In the (unlikely) event that multiple refresh operations occur simultaneously,
            // ensure that they are processed sequentially.
            synchronized (TAG) {
                InstanceID instanceID = InstanceID.getInstance(this);
                // Any exception from here until the flag is set to true leads to the retry path,
                // so the flag is true only after sendRegId returns normally.
                String token = instanceID.getToken(this.gcm_proj_number, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                Log.i(TAG, "GCM Registration Token received.");

                /*
                * Let 1SDK API know about our token
                * */
                RestApiBridge.getInstance().sendRegId(token);

                // mark our token as uploaded in SharedPreferences
                sharedPreferences.edit().putBoolean(MessagingPreferences.SENT_TOKEN_TO_SERVER, true).apply();
            }
        } catch (final Exception e) {
            // If an exception happens while fetching the new token or updating our registration data
            // on a 1SDK API a retry (exponential back-off) will be scheduled
            sharedPreferences.edit().putBoolean(MessagingPreferences.SENT_TOKEN_TO_SERVER, false).apply();

            // The count travels in the intent's extras, so each rescheduled run sees the previous
            // count. A fresh intent starts at 0.
            int failedAttempts = intent.getIntExtra(EXTRA_FAILED_ATTEMPTS, 0);
            Log.d(TAG, "Failed to complete token refresh. Likely to be a network issue. " +
                    "Attempt " + ++failedAttempts + " ", e);
            if (failedAttempts < MAX_RETRIES) {
                int lastDelay = intent.getIntExtra(EXTRA_LAST_DELAY, 0);
                int newDelay;
                // A stored delay of 0 marks the first failure. After that the delay doubles: 1000,
                // 2000, 4000 ms.
                if (lastDelay == 0) {
                    newDelay = RETRY_DELAY;
                } else {
                    newDelay = lastDelay * 2;
                }
                intent.putExtra(EXTRA_FAILED_ATTEMPTS, failedAttempts);
                intent.putExtra(EXTRA_LAST_DELAY, newDelay);
                AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces
                // its extras, so a new alarm replaces any pending one.
                PendingIntent retryPIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // RTC_WAKEUP wakes the device at the wall-clock time of now plus the delay.
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + newDelay, retryPIntent);
            } else {
                Log.d(TAG, "Failed to complete token refresh despite having tried " + MAX_RETRIES +
                        " times. We'll try it again on next clean app start.");
            }
        }
    }
}
