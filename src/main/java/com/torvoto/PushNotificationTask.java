/*
 * Posts an already prepared payload and header to baseUrl + "/PushNotification/" on a background
 * thread and prints the server's reply. ServerUtils.registerDevice builds both strings with
 * CryptoHelper and passes them to the constructor. This task sends them unchanged, as the WS form
 * field and the WSH header. The body is read as ISO-8859-1 text into the response field, which
 * stays empty if the request or the read fails.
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

// AsyncTask Class Used to call Web Service
class PushNotificationTask extends AsyncTask<String, Void, String> {
	/**
	 * Value of the WSH header, set once by the constructor and sent as given.
	 */
	private final String authHeader;
	private final String payload;
	
	// initializing Http Response
	String response = "";
	// initializing Input stream
	InputStream stream = null;

	/**
	 * Payload comes first and header second, the order registerDevice uses when it creates the
	 * task.
	 */
	PushNotificationTask(String wsParams, String wsHeaderParams) {
		payload = wsParams;
		authHeader = wsHeaderParams;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String url = "";

		// Nothing here reads params, so the task is started with no arguments.
		try {
			// Send Parameters for web services
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("WS", payload));

			url = ServerUtils.baseUrl + "/PushNotification/";

			// Send Parameters to Web Service

			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			httpPost.addHeader("WSH", authHeader);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			HttpParams httpParams = httpPost.getParams();
			// Both limits are ten minutes (600000 ms), as in the other web-service tasks.
			HttpConnectionParams.setConnectionTimeout(httpParams, 600000);
			HttpConnectionParams.setSoTimeout(httpParams, 600000);

			HttpResponse response = client.execute(httpPost);

			HttpEntity entity = response.getEntity();

			// Reading Data as Stream

			stream = entity.getContent();

		} catch (final Exception e) {
			// After a failure here stream stays null, so the read below fails as well and the task
			// returns "".
			System.out.println(e + "jsonresponse");
			e.printStackTrace();
		}

		try {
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
			System.out.println(e + "jsonresponse");
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPostExecute(String response) {
		super.onPostExecute(response);

		try {
			// The reply is only printed; it changes no state.
			System.out.println("Push Notification JSON- Response : " + response);
		} catch (Exception e) {
			System.out.println("Push Notification Exception: " + e.toString());
		}
	}

}
