/*
 * Fetches the user's available credits from the /UserInfo/ endpoint in the background and stores
 * them in "myPrefs". doInBackground delegates to postProfileRequest, which sends the device id and
 * MAC address as an encrypted WS field and returns the body or an empty string. onPostExecute
 * delegates to handleProfileResponse, which saves the credit count on success and hides
 * login.progressBar on every path.
 */
package com.torvoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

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

public class ProfileCreditTask extends AsyncTask<String, String, String> {
    final Login login;
    InputStream stream = null;
    String response = "";

    public ProfileCreditTask(Login login) {
        this.login = login;
    }

    protected String postProfileRequest(String... params) {

        try {
            byte[] macAddressArray;
            System.out.println("USING POST TO CALL User Info WEBSERVICE");
            String encryptedDeviceId = CryptoHelper.encrypt(login.deviceId);
            macAddressArray = Base64.encodeBase64(login.macAddress.getBytes());
            String valueToEncript = "user_device_id:" + encryptedDeviceId + "|user_mac_addr:" + new String(macAddressArray);
            System.out.println(valueToEncript + "encryptedPram");
            String signXmlPram = "user_email:WS_USER|user_password:WS_PASSWORD";
            String signencript = CryptoHelper.encrypt(signXmlPram);
            String encryptedPram = CryptoHelper.encrypt(valueToEncript);
            System.out.println(encryptedPram + "encryptedPram");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("WS", encryptedPram));

            // Making HTTP Request
            HttpClient httpclient = new DefaultHttpClient();
            // This posts to the same endpoint as LoginUserInfoTask but with a smaller payload.
            HttpPost httppost = new HttpPost(login.apiUrl + "/UserInfo/");
            httppost.addHeader("WSH", signencript);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpParams httpParameters = httppost.getParams();
            // Connect and read timeouts are 600000 ms each, which is ten minutes.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 600000);
            HttpConnectionParams.setSoTimeout(httpParameters, 600000);
            HttpResponse httpresponse = httpclient.execute(httppost);
            HttpEntity entity = httpresponse.getEntity();

            // get content from the response entity
            stream = entity.getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // convert response to string
        try {
            // If the request block failed, stream is null, this throws, and the empty default is
            // returned. The body is decoded as ISO-8859-1.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    stream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            stream.close();
            response = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    protected void handleProfileResponse(String result) {
        super.onPostExecute(result);
        try {
            // An empty result throws here and goes to the catch, which only hides the progress
            // bar.
            JSONObject returnedJsonResponse = new JSONObject(result);
            String status = returnedJsonResponse.getString("status");
            // The editor is created for both branches, but only the Success branch commits, so
            // other statuses leave preferences untouched.
            SharedPreferences.Editor editor = login.getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
                    .edit();
            // The comparison ignores case, so "success" or "SUCCESS" also count, unlike the exact
            // match used by the login task.
            if (status.equalsIgnoreCase("Success")) {
                // The server's user_available_credits value is stored under the "UserCredit" key.
                // A missing key throws, and nothing is committed.
                editor.putString("UserCredit", returnedJsonResponse.getString("user_available_credits"));
                editor.commit();
                // Every branch, including the catch, hides the progress bar, so it never stays
                // visible after the task ends.
                login.progressBar.setVisibility(View.GONE);

            } else {
                login.progressBar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Log error message
            System.out.println(e.toString() + "zcx");
            login.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return postProfileRequest(params);
    }

    protected void onPostExecute(String result) {
        handleProfileResponse(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }
}
