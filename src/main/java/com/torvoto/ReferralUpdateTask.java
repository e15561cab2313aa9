/*
 * Submits a referral code for the current user to the ReferrerUpdate service and acts on the
 * reply. onPreExecute shows the activity's progress dialog. sendReferralRequest then posts a
 * Base64-encoded key:value string of user id, code, device id and MAC address off the main thread.
 * handleReferralResponse dismisses the dialog and either finishes into Login or shows a toast. The
 * ReferralCode activity supplies the ids, API URL and dialog, so it must have them set before
 * execute.
 */
package com.torvoto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

import org.apache.commons.codec.binary.Base64;

public class ReferralUpdateTask extends AsyncTask {

    /**
     * Returned as "" when the request or the read fails, and that value then fails JSON parsing in
     * handleReferralResponse.
     */
    String response = "";
    InputStream responseStream = null;
    /**
     * The source of androidId, macAddress, apiUrl and progressDialog, and the activity that is
     * finished on success.
     */
    final ReferralCode referralActivity;

    public ReferralUpdateTask(ReferralCode ma) {
        this.referralActivity = ma;
    }

    protected String sendReferralRequest(String... params) {

        try {

            System.out.println("USING POST TO CALL ReferrerUpdate WEBSERVICE");

            byte[] deviceid_b64 = Base64.encodeBase64(
                    referralActivity.androidId.getBytes());

            byte[] macaddress_b64 = Base64.encodeBase64(
                    referralActivity.macAddress.getBytes());

            // Expects params[0] as the user id and params[1] as the code. For example "u7" and
            // "ABC" give
            // "user_id:u7|user_referral_code:ABC|user_device_id:<b64>|user_mac_addr:<b64>".
            String credent = "user_id:" + params[0] + "|user_referral_code:" + params[1] +
                    "|user_device_id:" + new String(deviceid_b64) + "|user_mac_addr:" + new String(macaddress_b64);

            // A fixed credential pair, Base64-encoded and sent as the WSH header.
            byte[] credent_b64 = Base64.encodeBase64("user_email:YOUR_WS_USER|user_password:YOUR_WS_PASSWORD".getBytes());

            // The whole key:value string is Base64-encoded and sent as the form field WS.
            byte[] credetnt_b64 = Base64.encodeBase64(credent.getBytes());

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("WS", new String(
                    credetnt_b64)));

            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(referralActivity.apiUrl
                    + "/ReferrerUpdate/");

            httppost.addHeader("WSH", new String(credent_b64) + "");

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpParams httpParameters = httppost.getParams();
            // Ten-minute connect and read timeouts, given in milliseconds.
            int timeoutConnection = 600000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            int timeoutSocket = 600000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            // After any failure above, responseStream stays null and the next block throws into
            // its catch.
            responseStream = entity.getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The body is decoded as ISO-8859-1, with each line rejoined by "\n".
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    responseStream, "iso-8859-1"), 8);

            StringBuilder sb = new StringBuilder();

            String line = null;

            while ((line = reader.readLine()) != null) {

                sb.append(line + "\n");

            }

            responseStream.close();

            response = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;

    }

    /**
     * Runs on the main thread. An empty or non-JSON response, or one without "status", lands in
     * the catch: the dialog is already dismissed and a toast says so. A status other than
     * "Success" or "Failed" is ignored.
     */
    protected void handleReferralResponse(String response) {
        super.onPostExecute(response);
        referralActivity.progressDialog.dismiss();
        JSONObject json;
        try {

            json = new JSONObject(response);

            // equals compares by value, so new String has the same effect as the literal.
            if (json.getString("status").equals(new String("Success"))) {

                referralActivity.finish();
                SharedPreferences sp = referralActivity.getApplicationContext()
                        .getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor =
                        sp.edit();
                // The preference is committed after Login is started; commit writes synchronously
                // before this method returns.
                editor.putString("UserReferralStatus", "no");
                referralActivity.startActivity(new Intent(referralActivity.getApplicationContext(),
                        Login.class));
                editor.commit();

            } else if (json.getString("status").equals(new String("Failed"))) {

                Toast
                        .makeText(referralActivity.getApplicationContext(),
                                "Invalid referral code", Toast.LENGTH_LONG)
                        .show();

            }
        } catch (Exception e) {
            System.out.println(e.toString() + "zcx");
            // Shown for every failure that reaches this catch.
            Toast.makeText(referralActivity, R.string.sorry_something_wentwrong, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Object doInBackground(Object... args) {
        // Arguments must arrive as a String[], or this cast throws ClassCastException.
        return sendReferralRequest((String[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleReferralResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        referralActivity.progressDialog.setMessage("Please wait");
        // The dialog can't be cancelled or closed by an outside touch, so it stays up until
        // handleReferralResponse dismisses it.
        referralActivity.progressDialog.setCancelable(false);
        referralActivity.progressDialog.setCanceledOnTouchOutside(false);
        referralActivity.progressDialog.show();
    }
}
