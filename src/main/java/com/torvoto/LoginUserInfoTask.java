/*
 * Sends the user's device and profile fields to the server's /UserInfo/ endpoint and applies the
 * reply to Login and to "myPrefs". onPreExecute shows a non-cancelable progress dialog, and
 * doInBackground posts the CryptoHelper-encrypted payload and returns the body or an empty string.
 * onPostExecute parses the JSON. On Success it copies the user details into Login fields and
 * preferences, schedules a backup, and switches to fragment 1. Every path of handleLoginResponse
 * cancels the progress dialog that onPreExecute opened.
 */
package com.torvoto;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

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
import org.json.JSONArray;
import org.json.JSONObject;
import org.apache.commons.codec.binary.Base64;

public class LoginUserInfoTask extends AsyncTask<String, String, String> {
    final Login login;
    /**
     * Non-null only after a completed request, and the read block depends on that.
     */
    InputStream stream = null;
    /**
     * Left empty when any step fails, which the response handler turns into the generic error
     * dialog.
     */
    String response = "";

    public LoginUserInfoTask(Login login) {
        this.login = login;
    }

    protected String postLoginRequest(String... params) {

        try {
            byte[] deviceArrayId;
            String signencript;
            String encryptedPram;
            System.out.println("After LOGIN USING POST TO CALL User Info WEBSERVICE");
            deviceArrayId = Base64
                    .encodeBase64(login.deviceId.getBytes());
            // The device id comes from login.deviceId in Base64, and the remaining values come
            // from params[1] through params[8], so params must hold at least nine elements. With
            // fewer, the index throws, no request is sent, and an empty string is returned.
            String valueToEncript = "user_device_id:" + new String(deviceArrayId) + "|country_name:" + params[1]
                    + "|user_device_version:" + params[2] + "|user_device_model:" + params[3]
                    + "|user_current_app_version:" + params[4] + "|user_imei:" + params[5]
                    + "|user_mac_addr:" + params[6] + "|user_app_id:" + params[7] + "|user_email:" + params[8];
            String signXmlPram = "user_email:WS_USER|user_password:WS_PASSWORD";

            // Both the signature string and the payload go through CryptoHelper.encrypt rather
            // than plain Base64.
            signencript = CryptoHelper.encrypt(signXmlPram);
            encryptedPram = CryptoHelper.encrypt(valueToEncript);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("WS", encryptedPram));

            // Making HTTP Request
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(login.apiUrl + "/UserInfo/");
            httppost.addHeader("WSH", signencript);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpParams httpParameters = httppost.getParams();
            // The connect and read timeouts are each 600000 ms, which is ten minutes.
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
            // A null stream makes this throw, and the catch keeps response as the empty string.
            // The body is read as ISO-8859-1 through an 8-char buffer.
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

    /**
     * Tells Android's backup service that app data changed, so a backup of it is scheduled.
     */
    public void backupData() {
        BackupManager bm = new BackupManager(login);
        bm.dataChanged();
    }

    protected void handleLoginResponse(String result) {
        super.onPostExecute(result);
        try {
            // An empty or malformed result throws here and goes to the catch, which closes the
            // progress dialog and shows the generic error.
            JSONObject returnedJsonResponse = new JSONObject(result);
            String status = returnedJsonResponse.getString("status");
            if (status.equals(new String("Success"))) {
                JSONArray appDetailsArray = returnedJsonResponse
                        .getJSONArray("app_details");
                // These edits are kept in memory until commit below. If an exception occurs first,
                // none of them, including the two flags, is written.
                SharedPreferences.Editor editor = login.getApplicationContext()
                        .getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean("ManualLogin", true);
                editor.putBoolean("UserAlreadyTheir", true);
                // Each app_details entry must carry all eight keys, because getString throws on a
                // missing key and sends the whole response to the catch.
                for (int i = 0; i < appDetailsArray.length(); i++) {
                    JSONObject app = appDetailsArray.getJSONObject(i);
                    AppDetail appDetailObject = new AppDetail();
                    appDetailObject.setImageUrl(app
                            .getString("app_image"));
                    appDetailObject.setCredit(app
                            .getString("app_credit_info"));
                    appDetailObject.setCompanyName(app
                            .getString("app_company_name"));
                    appDetailObject.setAppName(app.getString("app_name"));
                    appDetailObject.setAppUrl(app.getString("app_url"));
                    appDetailObject.setAppId(app.getString("app_id"));
                    appDetailObject.setCategory(app
                            .getString("app_icon_type"));
                    appDetailObject.setButtonText(app.getString("app_button_text"));
                }

                JSONObject developer = returnedJsonResponse
                        .getJSONObject("user_details");
                // user_details must contain all eight keys. The values are assigned to Login
                // fields before the editor is filled, so a missing key partway through leaves some
                // fields updated but nothing committed.
                login.userId = developer.getString("user_id");
                login.userCredit = developer.getString("user_total_credit");
                login.userImageUrl = developer.getString("user_profile_pic");
                login.userName = developer.getString("user_name");
                login.userEmail = developer.getString("user_email");
                login.userPhone = developer.getString("user_phone");
                login.userDob = developer.getString("user_dob");
                login.primaryText = developer.getString("user_password");

                // These three counts are read from the top level of the response, not from
                // user_details.
                login.earnedCredits = returnedJsonResponse
                        .getString("user_earned_credits");
                login.deviceInfo = returnedJsonResponse
                        .getString("user_redeem_credits");
                login.availableCredits = returnedJsonResponse
                        .getString("user_available_credits");
                editor.putString("UserID", login.userId);
                editor.putString("UserCredit", login.userCredit);
                editor.putString("UserImage", login.userImageUrl);
                editor.putString("UserName", login.userName);
                editor.putString("UserEmail", login.userEmail);
                editor.putString("UserMobileNumber", login.userPhone);
                editor.putString("UserDob", login.userDob);
                // Only the password is passed through CryptoHelper.hashPassword before storing;
                // every other value is stored as received.
                editor.putString("UserPassword", CryptoHelper.hashPassword(login.primaryText));
                editor.putString("UserEarnedCredits", login.earnedCredits);
                editor.putString("UserRedeemCredits",
                        login.deviceInfo);
                editor.putString("UserAvailableCredits",
                        login.availableCredits);
                // Committed before backupData so the scheduled backup reads the new values, and
                // before showFragment so the next fragment can read them.
                editor.commit();
                login.progressDialog.cancel();
                backupData();
                login.showFragment(1, false);

            } else if (status.equals(new String("Failed"))) {
                login.showInfoDialog("Tim Tim", R.string.enter_correct_email);

                login.progressDialog.cancel();
            } else {

                login.showInfoDialog("Tim Tim", R.string.enter_correct_email);
                login.progressDialog.cancel();
            }

        } catch (Exception e) {
            // Log error message
            login.progressDialog.cancel();
            System.out.println(e.toString() + "zcx");
            login.showInfoDialog("Tim Tim", R.string.sorry_something_wentwrong);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return postLoginRequest(params);
    }

    protected void onPostExecute(String result) {
        handleLoginResponse(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        login.getSupportActionBar().show();
        // The dialog cannot be dismissed by the user, so it stays until one of the
        // handleLoginResponse branches cancels it.
        login.progressDialog.setMessage("Logging In Tim Tim");
        login.progressDialog.setCancelable(false);
        login.progressDialog.setCanceledOnTouchOutside(false);
        login.progressDialog.show();
    }
}
