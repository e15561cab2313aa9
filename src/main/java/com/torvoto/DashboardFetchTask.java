/*
 * Posts a paged dashboard request for the splash screen's device to the server's /Dashboard/
 * endpoint on a background thread, then parses the JSON reply into AppDetail objects on the main
 * thread. doInBackground builds a pipe-separated key:value payload and Base64-encodes it into the
 * WS form field. It also Base64-encodes a credentials string into the WSH header and reads the
 * whole reply body into the response field. onPostExecute receives that string; a failed request
 * leaves it empty, the JSON parse rejects it and the catch prints the error. Callers pass start,
 * limit and user id as the first three arguments, and Splashscreen's androidId, registrationId and
 * serverUrl must already be set.
 */
package com.torvoto;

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

// AsyncTask Class Used to call Web Service
public class DashboardFetchTask extends AsyncTask<String, Void, String> {
	/**
	 * Splashscreen that supplies the device ids and server URL, and whose progress dialog this
	 * task closes.
	 */
	final Splashscreen splashscreen;

	// initializing Http Response
	String response = "";
	// initializing Input stream
	InputStream stream = null;

	public DashboardFetchTask(Splashscreen splashscreen) {
		this.splashscreen = splashscreen;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String url = "";

		try {
			System.out.println("Dashboard Webservice call from SplashScreen");

			String user_email = "WS_USER_PLACEHOLDER";
			String user_password = "WS_PASSWORD_PLACEHOLDER";

			String wsHeaderParams = "user_email:" + user_email + "|"
					+ "user_password:" + user_password;
			byte[] encodedData;
			byte[] deviceIdBytesData = null, myMacAddressBytesData = null;
			byte[] compressedDataLength = null;
			encodedData = Base64.encodeBase64(wsHeaderParams.getBytes());

			deviceIdBytesData = Base64.encodeBase64(splashscreen.androidId
					.getBytes());
			myMacAddressBytesData = Base64
					.encodeBase64(splashscreen.registrationId.getBytes());

			// Example with start "4", limit "100", user id "u1" and androidId "abc":
			// device_id:YWJj|start:4|limit:100|user_id:u1|user_mac_addr: followed by the Base64 of
			// registrationId. With fewer than three arguments this line throws inside the try, so
			// stream stays null.
			String wsParams = "device_id:"
					+ new String(deviceIdBytesData) + "|"
					+ "start:" + params[0]
					+ "|" + "limit:" + params[1]
					+ "|" + "user_id:" + params[2] + "|" + "user_mac_addr:"
					+ new String(myMacAddressBytesData);

			System.out.println("dashboard param " + wsParams);
			// The finished payload, already holding Base64 parts, is Base64-encoded again as one
			// unit and becomes the single WS form field below.
			compressedDataLength = Base64.encodeBase64(wsParams.getBytes());
			System.out.println("compressedDataLength value is thfsdg  "
					+ new String(compressedDataLength));
			System.out.println(compressedDataLength + "compressedDataLength");

			// Send Parameters for web services
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("WS", (new String(
					compressedDataLength))));

			url = splashscreen.serverUrl + "/Dashboard/";

			// Send Parameters to Web Service

			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			httpPost.addHeader("WSH", (new String(encodedData)));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			HttpParams httpParams = httpPost.getParams();
			// Both timeouts are in milliseconds, so connecting, and each wait for data, may take
			// up to ten minutes before failing.
			HttpConnectionParams.setConnectionTimeout(httpParams, 600000);
			HttpConnectionParams.setSoTimeout(httpParams, 600000);

			// This local HttpResponse hides the String field only inside this try; the assignment
			// after the read loop sets the field that is returned.
			HttpResponse response = client.execute(httpPost);

			HttpEntity entity = response.getEntity();

			// Reading Data as Stream

			stream = entity.getContent();

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// This block runs even when the request failed; with stream still null the reader
			// constructor throws, the catch prints it and response keeps its empty initial value.
			// ISO-8859-1 turns each byte into exactly one char.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					stream, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// readLine strips line terminators, so each line gets "\n" back; a body "a\r\nb"
				// becomes "a\nb\n".
				sb.append(line + "\n");
			}
			stream.close();
			response = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPostExecute(String response) {
		super.onPostExecute(response);

		// The dialog is cancelled before parsing, so it closes even when the reply cannot be
		// parsed.
		splashscreen.progressDialog.cancel();

		try {

			JSONObject jsonObj = new JSONObject(response);
			// The array is read before the status check, so a reply without app_details fails here
			// whatever its status.
			JSONArray appDetails = jsonObj.getJSONArray("app_details");

			String status = jsonObj.getString("status");
			// The match is case-sensitive, unlike the equalsIgnoreCase check in UserInfoTask3.
			if (status.equals(new String("Success"))) {
				System.out.println(jsonObj.toString());
				// Every element must carry all nine keys; the first missing one throws
				// JSONException, ends the loop and is printed by the catch below.
				for (int i = 0; i < appDetails.length(); i++) {
					JSONObject c = appDetails.getJSONObject(i);
					AppDetail mAppDetail = new AppDetail();
					mAppDetail.setImageUrl(c.getString("app_image"));
					mAppDetail.setCredit(c.getString("app_credit_info"));
					mAppDetail.setCompanyName(c.getString("app_company_name"));
					mAppDetail.setAppName(c.getString("app_name"));
					mAppDetail.setAppUrl(c.getString("app_url"));
					mAppDetail.setAppId(c.getString("app_id"));
					mAppDetail.setOfferId(c.getString("app_offer_id"));
					mAppDetail.setTrackUrl(c.getString("app_track_link"));
					mAppDetail
							.setRetentionType(c.getString("app_retention_type"));
				}
			}
		} catch (Exception e) {
			System.out.println(e.toString() + "zcx");
		}

	}

}
