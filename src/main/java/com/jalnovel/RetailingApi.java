/*
 * Gathers device, network and referrer details into ClientUtil values by key, loads or creates a
 * device id and an install id through LocalJSONFile, and hands them with the store id, dev key and
 * uuid to RestApiBridge.setup. The constructor must finish before submitEvent is used, since it
 * sets the context and the request counter. The advertising id is filled in later by a background
 * thread, so requests built before that thread finishes carry the empty value set first.
 * submitEvent turns an Event into JSON and passes it to RetailingService in an intent, tagged with
 * an increasing request id.
 */
package com.jalnovel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalnovel.apiconnector.util.ClientUtil;
import com.jalnovel.messaging.RegistrationIntentService;
import com.jalnovel.retailing.RestApiBridge;
import com.jalnovel.utils.AdvertisingIdClient;
import com.jalnovel.utils.LocalJSONFile;
import com.jalnovel.utils.LogUtils;
import com.jalnovel.utils.SHA1;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetailingApi {

    private static final String TAG = "RetailingApi";

    /**
     * Manifest meta-data key read in the constructor; fbAppId keeps its value, or stays null when
     * the meta-data or key is absent.
     */
    public static final String FB_APP_ID = "com.facebook.sdk.ApplicationId";
    public String fbAppId = null;

    // ------------------------------------------------------------------------
    // Class Variables - Private
    // ------------------------------------------------------------------------

    // Context Variable
    private Context mContext;

    // RequestId counter
    private long mRequestIdCounter;


    // Constructor
    public RetailingApi(final Context context, String storeId, String devKey) {
        // Uses the secure ANDROID_ID as uuid; if the system returns null for it, the full
        // constructor rejects it with IllegalArgumentException.
        this(context, storeId, devKey, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    // Constructor - Full
    public RetailingApi(final Context context, final String storeId, String devKey, String uuid) {

        // Ensure none of the arguments is null
        if ((context == null) || (storeId == null) || (devKey == null) || (uuid == null)) {
            // A null argument aborts before any ClientUtil value is set.
            throw new IllegalArgumentException("context, storeId, devKey, appId and uuid must not be null!");
        }

        // Keep the application context
        mContext = context.getApplicationContext();

        // Set a default RequestId counter
        mRequestIdCounter = 0L;

        // Get TelephonyManager and WifiManager
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Either manager may be null; each value below then falls back to an empty string rather
        // than skipping the key.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        ClientUtil.setValue("1sdk-device-brand", Build.BRAND);
        ClientUtil.setValue("1sdk-device-model", Build.MODEL);
        ClientUtil.setValue("1sdk-device-os-name", "Android");
        ClientUtil.setValue("1sdk-device-os-version", Build.VERSION.RELEASE);
        ClientUtil.setValue("1sdk-device-android-id", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        // Starts empty and is replaced by the thread started below once the lookup succeeds.
        ClientUtil.setValue("1sdk-device-advertising-id", "");
        ClientUtil.setValue("1sdk-device-imei", (manager != null) ? manager.getDeviceId() : "");
        ClientUtil.setValue("1sdk-device-mac-address", (wifiManager != null) ? wifiManager.getConnectionInfo().getMacAddress() : "");

        ClientUtil.setValue("1sdk-mobile-operator", (manager != null) ? manager.getNetworkOperatorName() : "");
        ClientUtil.setValue("1sdk-mobile-carrier", (manager != null) ? manager.getSimOperatorName() : "");
        ClientUtil.setValue("1sdk-mobile-country-code", (manager != null) ? manager.getSimCountryIso() : "");
        // Stored as the string form of the current cell location, or empty when there is no
        // manager or no location.
        ClientUtil.setValue("1sdk-mobile-location", (manager != null && manager.getCellLocation() != null) ? manager.getCellLocation().toString() : "");


        // facebook app id
        try {
            // Reads this app's own manifest meta-data; with no meta-data bundle, bundle is null
            // and the NullPointerException below is caught, leaving fbAppId null and
            // referrer-app-id unset.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            fbAppId = bundle.getString(FB_APP_ID);
            // If the bundle exists but lacks the key, getString yields null and that null is what
            // gets stored.
            ClientUtil.setValue("referrer-app-id", fbAppId);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "Could not find appId in the meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.w(TAG, "Failed to load meta-data");
        }

        // retrieve Advertising ID (as a user-specific ID)
        (new Thread(new Runnable() {
            // Runs off the calling thread so the constructor does not wait for the lookup; any
            // exception, including a null info object, only logs a warning and leaves the empty
            // value.
            public void run() {
                try {
                    ClientUtil.setValue("1sdk-device-advertising-id", AdvertisingIdClient.getAdvertisingIdInfo(context).getId());
                } catch (Exception e) {
                    Log.w(TAG, "Could not get device advertising Id");
                }
            }
        })).start();

        /*
         * First, try to read the DeviceId and AppInstallId from the local JSON file.
         * Otherwise, create these Id's from the respective system information.
         */
        String deviceId = null;
        String appInstallId = null;
        // Each key is read in its own try, so one missing key leaves only that value null (or that
        // referrer value unset) without stopping the others.
        JSONObject localFile = LocalJSONFile.getJSONLocalFile(context);
        if (localFile != null) {
            try {
                deviceId = localFile.getString("1sdk-device-id");
            } catch (JSONException e) {
                LogUtils.d(TAG, e.toString());
            }
            try {
                appInstallId = localFile.getString("1sdk-app-install-id");
            } catch (JSONException e) {
                LogUtils.d(TAG, e.toString());
            }
            try {
                String installReferrer = localFile.getString("1sdk-install-referrer");
                ClientUtil.setValue("1sdk-install-referrer", installReferrer);
            } catch (JSONException e) {
                LogUtils.d(TAG, e.toString());
            }
            try {
            	String campaignId = localFile.getString("referrer-campaign-id");
            	ClientUtil.setValue("referrer-campaign-id", campaignId);
            } catch (Exception e) {
            	LogUtils.d(TAG, e.toString());
            }
        }
        // Both ids are regenerated together, so a stored device id is replaced too when only the
        // install id is missing.
        if (deviceId == null || appInstallId == null) {
            // create deviceId
        	deviceId = ClientUtil.getValue("1sdk-device-imei");
        	if (deviceId == null || deviceId.length() == 0) {
        		deviceId = ClientUtil.getValue("1sdk-device-android-id");
        	}
        	if (deviceId == null || deviceId.length() == 0) {
        		deviceId = android.os.Build.SERIAL;
        	}
        	if (deviceId == null || deviceId.length() == 0) {
        		deviceId = ClientUtil.getValue("1sdk-device-mac-address");
        	}
        	// create deviceId as uuid
        	if (deviceId == null || deviceId.length() == 0) {
        		deviceId = UUID.randomUUID().toString();
        	}
        	// Use the version 3 deviceId
        	try {
				// The raw id is passed through SHA1.get and the string's bytes become a name-based
				// version 3 UUID, which nameUUIDFromBytes derives identically for identical bytes;
				// if hashing throws, the raw id stays as deviceId.
				deviceId = UUID.nameUUIDFromBytes(SHA1.get(deviceId).getBytes()).toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

            // create appInstallId
            appInstallId = UUID.randomUUID().toString();

            // save deviceId and appInstallId
            JSONObject newLocalFile = new JSONObject();
            // The new object holds only the two ids and, when present, the app id; the install
            // referrer and campaign id read earlier are not put into it.
            try {
                newLocalFile.put("1sdk-device-id", deviceId);
                newLocalFile.put("1sdk-app-install-id", appInstallId);
                if (fbAppId != null) {
                	newLocalFile.put("referrer-app-id", fbAppId);
                }
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
            // Runs after the try, so whatever entries were put before an exception are still
            // passed on.
            LocalJSONFile.updateJSONLocalFile(context, newLocalFile);
        }
        LogUtils.d(TAG, "  deviceId: " + deviceId);
        LogUtils.d(TAG, "  installId: " + appInstallId);

        // The store id held in ClientUtil is the fixed string "2"; the storeId argument goes only
        // to RestApiBridge.setup.
        ClientUtil.setValue("1sdk-store-id", "2");
        RestApiBridge.getInstance().setup(deviceId, appInstallId, storeId, devKey, uuid);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A false or absent flag starts RegistrationIntentService on every construction until
        // something else stores true; the flag is not written here.
        boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
        if (!sentToken) {
            // Register with the messaging service
            Intent intent = new Intent(mContext, RegistrationIntentService.class);
            mContext.startService(intent);
        }
    }

    /**
     * Replaces the context that later intents are started from, keeping only its application
     * context.
     */
    public void setContext(final Context context) {
        // Ensure the context variable is not set to null
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null!");
        }
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent callers each get a distinct id; the counter starts at 0, so the
     * first call returns 1, and each RetailingApi instance numbers its own events from 1.
     */
    public synchronized long submitEvent(final Event event) {
        // Ensure the event is not null
        if ((event == null)) {
            throw new IllegalArgumentException("event must not be null!");
        }

        // Increment RequestId counter
        mRequestIdCounter++;

        // Create the intent
        JSONArray json = event.getJsonRepresentation();
        // The intent is explicit, so it goes straight to RetailingService, which handles it on its
        // worker thread.
        Intent intent = new Intent(mContext, RetailingService.class);

        // Add the intent target/action key
        intent.putExtra(RetailingService.TARGET_KEY, RetailingService.TARGET_SEND_EVENT);

        // Add the Send Event parameters
        intent.putExtra(RetailingService.TARGET_SEND_EVENT_JSON_EXTRA, json.toString());
        // Sent as a long extra; RetailingService reads it back with -1 as the default.
        intent.putExtra(RetailingService.TARGET_REQUEST_ID, mRequestIdCounter);

        // Launch the intent
        mContext.startService(intent);

        // Return the RequestId
        return mRequestIdCounter;
    }

}
