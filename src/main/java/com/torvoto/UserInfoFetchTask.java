/*
 * Looks up a user record on a remote REST endpoint and feeds it into registration. doInBackground
 * issues a GET for the id in params[0] and returns the raw text. onPostExecute copies each
 * record's fields into reg_pg, saves a few to the "myPrefs" preferences, then starts a
 * RegistrationTask from those fields. A parse failure shows an error dialog and skips
 * registration; an empty "objects" array still starts registration with whatever values reg_pg
 * already held.
 */
package com.torvoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserInfoFetchTask extends AsyncTask<String, String, String> {
    private InputStream responseStream = null;
    private String responseText = "";
    private String phoneNumber = "";
    private String defaultValue = "123";
    final reg_pg regPage;
    UserInfoFetchTask(reg_pg page) {
        regPage = page;
    }

    protected String doInBackground(String... params) {
        try {

            System.out.println("In Do in background");
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(
                    "https://www.cognalys.com/rest/api/v1/vusers/?username="
                            + "account@mail.example" + "&api_key="
                            + "YOUR_API_KEY"
                            + "&app_user_id=" + params[0] + "&format=json");
            HttpParams httpParameters = httpGet.getParams();

            // Timeouts are in milliseconds, ten minutes each.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 600000);
            HttpConnectionParams.setSoTimeout(httpParameters, 600000);
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            responseStream = entity.getContent();

        }

        catch (Exception e) {
            System.out.println("MY FRIENDS CATCH BLOCK");
            e.printStackTrace();
        }

        // Read response into a buffered stream

        try {
            // When the GET failed, responseStream is null, the reader throws and responseText
            // stays empty. onPostExecute then fails to parse it and shows the error dialog.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    responseStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            responseStream.close();
            responseText = sb.toString();
        }

        catch (Exception e) {
            System.out.println("ADD GURU BUFFER READER CATCH BLOCK");
            e.printStackTrace();
        }
        // Return complete JSONString
        System.out.println("the json stg is " + responseText);
        return responseText;
    }

    protected void onPostExecute(String result) {

        super.onPostExecute(result);
        System.out.println("Result ffrom Congo is " + result);
        try {
            JSONObject jsonResponse = new JSONObject(result);
            JSONArray Jarray = jsonResponse.getJSONArray("objects");
            // Each record overwrites the same reg_pg fields, so with several records the last one
            // wins.
            for (int i = 0; i < Jarray.length(); i++) {
                JSONObject object = Jarray.getJSONObject(i);
                // The JSON keys are stored in differently named fields. gmail_id, mobile,
                // app_user_id, os_version, brand_name, model_number and device_id reach
                // RegistrationTask through referralCode, userEmail, timezone, verificationCode,
                // language, userName and serverUrl, which it sends as user_email, user_phone,
                // user_app_id, user_device_version, user_device_brand, user_device_model and
                // user_imei.
                regPage.apiKey = object.getString("app_id");
                regPage.timezone = object.getString("app_user_id");
                regPage.language = object.getString("brand_name");
                regPage.platform = object.getString("country");
                regPage.appVersion = object.getString("created_on");
                regPage.serverUrl = object.getString("device_id");
                regPage.referralCode = object.getString("gmail_id");
                regPage.objectId = object.getString("id");
                regPage.userPhone = object.getString("mcc");
                // Replacing "++91" before "+91" matters: "++911234567890" becomes "1234567890",
                // whereas stripping "+91" first would leave "+1234567890".
                regPage.userEmail = object.getString("mobile").replace("++91",
                        "").replace("+91", "");
                regPage.userName = object.getString("model_number");
                regPage.countryCode = object.getString("resource_uri");
                regPage.verificationCode = object.getString("os_version");
                regPage.registrationId = object.getString("updated_on");

                // Storing useful details in preferences

                SharedPreferences prefs = null;
                SharedPreferences.Editor edit = null;
                prefs = regPage.getApplicationContext().getSharedPreferences("myPrefs",
                        Context.MODE_PRIVATE);
                // The preferences are committed inside the loop, so each record's values replace
                // the previous ones under the same keys.
                edit = prefs.edit();
                // Appuserid, Mcc, Updatedon, CCountry and Imei receive app_user_id, mcc,
                // updated_on, country and device_id respectively.
                edit.putString("Appuserid", regPage.timezone);
                edit.putString("Mcc", regPage.userPhone);
                edit.putString("Updatedon", regPage.registrationId);
                edit.putString("CCountry", regPage.platform);
                edit.putString("Imei", regPage.serverUrl);
                edit.commit();

                // Get points and set latlong for registration post request
                JSONArray latLon = object.getJSONArray("points");
                // points must hold at least two numbers; fewer throws JSONException, which shows
                // the error dialog and returns before registration.
                Double lat = latLon.getDouble(0);
                Double lon = latLon.getDouble(1);
                // The pair is joined as "lat,lon", so 12.5 and 77.25 give "12.5,77.25", later sent
                // as user_lat_long.
                regPage.deviceToken = lat + "," + lon;
                System.out.println("points : " + lat + " " + lon);

            }

        }

        catch (JSONException e1) {
            e1.printStackTrace();
            regPage.showMessageDialog("Tim Tim", regPage.getString(R.string.sorry_something_wentwrong));
            return;
        }
        // The seventeen arguments follow RegistrationTask's positional order; "Android", "gcmkey"
        // and "India" are fixed values for device type, GCM key and country.
        RegistrationTask newRegistration = new RegistrationTask(regPage);
        newRegistration.execute(regPage.referralCode,
                regPage.userEmail, regPage.deviceId, regPage.timezone,
                "Android", regPage.verificationCode,
                regPage.parseId, regPage.deviceToken, "gcmkey",
                regPage.language, regPage.userName, regPage.versionName,
                "India", regPage.serverUrl, regPage.cleanMacAddress,
                regPage.userStatus, regPage.initialCredit);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // regPage.mobileNumber must be non-null when execute is called, since replace is invoked
        // on it here on the UI thread.
        phoneNumber = regPage.mobileNumber.replace("+", "");
        System.out.println("new mob " + phoneNumber);
    }
}
