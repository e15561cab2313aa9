/*
 * Posts a device report to the server's /Errorfinder/ endpoint off the UI thread and then shows
 * the server's reply. doInBackground delegates to postErrorLog, which builds a pipe-separated
 * field string and sends its Base64 form as the WS field. postErrorLog returns the response body,
 * or an empty string if any step fails. onPostExecute delegates to handleErrorResponse, which
 * always closes login.signInDialog and shows an info dialog only when the JSON status is Success.
 */
package com.torvoto;

import android.os.AsyncTask;

import com.parse.ParseInstallation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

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

public class ErrorLogTask extends AsyncTask<String, String, String> {
    final Login login;
    /**
     * Set only when the HTTP call completes, and the read step below depends on it being non-null.
     */
    InputStream stream = null;
    /**
     * Returned unchanged when any step fails, so the caller receives an empty string rather than
     * null.
     */
    String response = "";
    /**
     * Holds the Parse installation id read during postErrorLog.
     */
    private String objectId;

    public ErrorLogTask(Login login) {
        this.login = login;
    }

    protected String postErrorLog(String... params) {

        try {
            byte[] macAddressArray;
            byte[] signencript;
            byte[] encryptedPram;
            System.out.println("USING POST TO CALL LOGIN WEBSERVICE");
            ParseInstallation.getCurrentInstallation().saveInBackground();
            objectId = ParseInstallation.getCurrentInstallation().getObjectId();
            macAddressArray = Base64
                    .encodeBase64(login.macAddress.getBytes());
            // For params[0] "d1" and version "1.0", the result is
            // user_device_id:d1|user_current_app_version:1.0|user_mac_addr:<Base64 of the MAC
            // text>. params needs at least one element; if it is empty, the catch is reached
            // before any request is sent.
            String valueToEncript = "user_device_id:" + params[0]
                    + "|user_current_app_version:" + login.versionName
                    + "|user_mac_addr:" + new String(macAddressArray);

            String signXmlPram = "user_email:WS_USER|user_password:WS_PASSWORD";
            signencript = Base64.encodeBase64(signXmlPram.getBytes());
            encryptedPram = Base64.encodeBase64(valueToEncript.getBytes());
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("WS", new String(
                    encryptedPram)));

            // Making HTTP Request
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(login.apiUrl
                    + "/Errorfinder/");
            // The WSH header carries the Base64 of the fixed signature string, and the WS form
            // field carries the payload.
            httppost.addHeader("WSH", new String(signencript));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpParams httpParameters = httppost.getParams();
            // Both the connect and read timeouts are 600000 ms, which is ten minutes.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 600000);
            HttpConnectionParams.setSoTimeout(httpParameters, 600000);
            HttpResponse httpresponse = httpclient.execute(httppost);

            // get content from the response entity
            stream = httpresponse.getEntity().getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // convert response to string
        try {
            // If the request block failed, stream is null, this constructor throws, and the catch
            // leaves response empty. The body is decoded as ISO-8859-1 through an 8-char buffer.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    stream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Every line gets a newline appended, so a one-line body "x" is returned as "x\n".
                sb.append(line + "\n");
            }
            stream.close();
            response = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    protected void handleErrorResponse(String result) {
        super.onPostExecute(result);
        // The dialog is cancelled before parsing, so it closes even when the response is empty or
        // malformed.
        login.signInDialog.cancel();
        try {
            System.out.println("Error Log Webservice Response : " + result);
            // An empty or non-JSON result throws here, and the catch only logs, so the user sees
            // no message.
            JSONObject returnedJsonResponse = new JSONObject(result);
            String errorMessage = returnedJsonResponse.getString("status");
            // Any status other than exactly "Success" is ignored. A missing "response" key also
            // ends in the catch.
            if (errorMessage.equals(new String("Success"))) {
                String userMessage = returnedJsonResponse.getString("response");
                login.showInfoDialog("Tim Tim", userMessage);
            }
        } catch (Exception e) {
            System.out.println("Error Log Webservice Exception : " + e.toString());
        }

    }

    @Override
    protected String doInBackground(String... params) {
        return postErrorLog(params);
    }

    protected void onPostExecute(String result) {
        handleErrorResponse(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }
}
