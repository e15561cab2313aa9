// Stand-in for the Cognalys phone-verification SDK's VerifyMobile activity. The missed call that verifies a
// number can't happen here: the stand-in registers the number with the verification service's REST API (which
// the stand-in server answers), then reports the verified user as the SDK does: the broadcast
// "com.matesnetwork.Cognalys.VERIFIED" with "mobilenumber" and "app_user_id", and the activity result.
package com.matesnetwork.Cognalys;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class VerifyMobile extends Activity {
    public static final int REQUEST_CODE = 1011;
    public static final String VERIFIED_ACTION = "com.matesnetwork.Cognalys.VERIFIED";
    private static final String SERVICE = "https://www.cognalys.com/rest/api/v1/vusers/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String mobile = getIntent().getStringExtra("mobile");
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        String imei = "";
        try {
            imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            imei = "";
        }
        final String body = "app_id=" + encode(getIntent().getStringExtra("app_id"))
                + "&access_token=" + encode(getIntent().getStringExtra("access_token")) + "&mobile=" + encode(mobile)
                + "&gmail_id=" + encode(accounts.length == 0 ? "" : accounts[0].name) + "&brand_name=" + encode(Build.BRAND)
                + "&model_number=" + encode(Build.MODEL) + "&os_version=" + encode(Build.VERSION.RELEASE)
                + "&device_id=" + encode(imei);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(SERVICE).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    if (connection.getResponseCode() != 200) {
                        return null;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        text.write(buffer, 0, n);
                    }
                    return new JSONObject(text.toString("UTF-8")).getString("app_user_id");
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String appUserId) {
                if (appUserId == null) {
                    setResult(RESULT_CANCELED);
                } else {
                    Intent verified = new Intent(VERIFIED_ACTION).setPackage(getPackageName())
                            .putExtra("mobilenumber", mobile).putExtra("app_user_id", appUserId);
                    sendBroadcast(verified);
                    setResult(RESULT_OK, new Intent().putExtras(verified));
                }
                finish();
            }
        }.execute();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
