/*
 * Sends a support request and shows the result. onPreExecute shows a non-cancelable progress
 * dialog. doInBackground joins the user id, subject, comment and the Base64 device and MAC values
 * into a pipe-separated key:value record, Base64-encodes it into form field WS and posts it with a
 * Base64 WSH header to serverUrl plus /Support/. onPostExecute reads the JSON status and shows a
 * matching dialog, closing the progress dialog on every branch.
 */
package com.torvoto;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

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

public  class SupportRequestTask extends AsyncTask {

	 String response;
	 InputStream is;
	 final SupportActivity activity;
	public SupportRequestTask(SupportActivity supportactivity) {
		super();
		response="";
		is=null;
		activity=supportactivity;
	}

	/**
	 * args must hold at least three strings, in the order user id, subject, comment; fewer throws
	 * an exception that the first catch absorbs.
	 */
	protected String postSupportRequest(String... args) {
		try {
			
			System.out.println("USING POST TO CALL SUPPORT WEBSERVICE");
			
			byte[] mac_address=activity.androidId.getBytes();
			byte[] mac_addr=activity.macAddress.getBytes();
			
			// For example, 7, Help and Hi give user_id:7|subject:Help|comment:Hi before the device
			// fields are added.
			String data = "user_id:" +args[0] + "|subject:" + args[1] + "|comment:" + args[2] ;
			
			data = data + "|device_id:" + new String(Base64.encodeBase64(mac_address)) ;
			data = data + "|user_mac_addr:" + new String(Base64.encodeBase64(mac_addr)) ;
			String params=("user_email:WS_USER|user_password:WS_PASSWORD");
			String metadata = new String(Base64.encodeBase64(params.getBytes()));
			String wsData = new String(Base64.encodeBase64(data.getBytes()));
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("WS", wsData));

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(activity.serverUrl+"/Support/");
			httppost.addHeader("WSH", metadata);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Both timeouts are 600000 ms, which is ten minutes.
			int timeoutConnection = 600000;
			HttpParams httpParameters = httppost.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
			   timeoutConnection);
			int timeoutSocket = 600000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			is = httpclient.execute(httppost).getEntity().getContent();
		} catch (Exception e) {

			// If sending fails, is stays null, so the read below throws, that exception is caught,
			// and response keeps its empty value.
			e.printStackTrace();
		}
		try {
			// Decodes as ISO-8859-1 with an 8-character buffer and appends a newline after every
			// line, including the last.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			response = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is the empty string whenever sending or reading failed.
		return response;
	}

	protected void handleResponse(String result) {
		
		System.out.println(result);
		super.onPostExecute(result);

		try {
			// A reply with no status key also throws here and gets the catch's message.
			JSONObject json_data = new JSONObject(result);
			String status = json_data.getString("status");
			
			// Any status other than Success, compared ignoring case, shows the not-verified
			// message. A response that fails to parse goes to the catch, which says so.
			if(status.equalsIgnoreCase("Success")){
				activity.progressDialog.dismiss();
				activity.showResIdDialog("Tim Tim", R.string.Thanks_for_contacting);
			}
			else{
				
				activity.showResIdDialog("Tim Tim", R.string.email_not_yet_verified);
				
				activity.progressDialog.dismiss();
				
			}
			System.out.println(status);
			System.out.println(json_data.toString()+"ZCX");

		} catch (Exception e) {
			System.out.println(e.toString()+"zcx");
			activity.progressDialog.dismiss();
			activity.showResIdDialog("Tim Tim", R.string.sorry_something_wentwrong);
		}
	}

	@Override
	protected Object doInBackground(Object... param) {
		// The cast works only when the caller passes a real String[], as in execute(new String[]
		// {...}); loose String arguments to the raw execute arrive as Object[].
		return postSupportRequest((String[])param);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String)result);
	}

	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();
		// Back and outside touches cannot close the dialog, so the dismiss calls in handleResponse
		// are what close it.
		activity.progressDialog.setMessage("Please wait");
		activity.progressDialog.setCancelable(false);
		activity. progressDialog.setCanceledOnTouchOutside(false);
		activity.progressDialog.show();
		System.out.println("onPreExecute");
	}
}
