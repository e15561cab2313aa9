/*
 * Refreshes the user's available credit in the background for RedeemActivity. fetchUserInfo sends
 * CryptoHelper-encrypted device parameters and header to the UserInfo endpoint and returns the raw
 * body, or an empty string on failure. saveCredits then stores user_available_credits under
 * UserCredit in myPrefs, but only when the status is Success. Nothing on screen changes, so
 * callers must read the preference afterwards.
 */
package com.torvoto;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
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

public class UserInfoTask2 extends AsyncTask {
	final RedeemActivity activity;
	
	String responseBody = "";
	InputStream responseStream = null;
	/**
	 * The execute arguments are not used; all inputs come from the activity's androidId,
	 * macAddress and apiUrl fields.
	 */
	protected String fetchUserInfo(String ...args){
	    try {
	         System.out.println("USING POST TO CALL User Info WEBSERVICE");

	         // Unlike the other tasks, the device id and the whole parameter string go through
	         // CryptoHelper.encrypt instead of Base64. The MAC address is still Base64-encoded
	         // inside the parameter string.
	         String encrypt = CryptoHelper.encrypt(activity.androidId);
	         
	         byte[] mac = Base64.encodeBase64(activity.macAddress.getBytes());
	         
	         String parameter = "user_device_id:"+ encrypt+"|user_mac_addr:"+new String(mac);
	         
	         String header = CryptoHelper.encrypt("user_email:WS_USER_PLACEHOLDER|user_password:WS_PASSWORD_PLACEHOLDER");
	         
	         String encryptedParam = CryptoHelper.encrypt(parameter);
	        
	         List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	         nameValuePairs.add(new BasicNameValuePair("WS", encryptedParam));

	         // Create a new HttpClient and Post Header
	         HttpClient httpclient = new DefaultHttpClient();
	         HttpPost httppost = new HttpPost(activity.apiUrl+"/UserInfo/");
	         
	         httppost.addHeader("WSH", header);

	         httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	         final HttpParams httpParams = httppost.getParams();
	         // 600000 ms gives ten-minute connect and read timeouts.
	         final int some_reasonable_timeout = (600000);
	         HttpConnectionParams.setConnectionTimeout(httpParams, some_reasonable_timeout);
	         HttpConnectionParams.setSoTimeout(httpParams, some_reasonable_timeout);
	         
	         HttpResponse response = httpclient.execute(httppost);

	         HttpEntity entity1 = response.getEntity();
	       
	         responseStream = entity1.getContent();

	      } catch (Exception e) {
	         e.printStackTrace();
	      }
	      try {
               // A failed request leaves responseStream null, so this throws, is caught, and an
               // empty body is returned.
               BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "iso-8859-1"), 8);
	           StringBuilder sb = new StringBuilder();
	         String line = null;
	         while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	         }
	         responseStream.close();

	         responseBody = sb.toString();
	      } catch (Exception e) {
	         e.printStackTrace();
	      }

		return responseBody;
	   
	}
	protected void saveCredits(String result){

	    super.onPostExecute(result);
	    
	 try{
	         JSONObject firstEvent = new JSONObject(result);
	      
	         String status = firstEvent.getString("status");
	         
	         SharedPreferences settings = activity.getSharedPreferences("myPrefs", 0);
	         // The editor is committed only on Success. Other statuses, a missing key or an
	         // unparseable body leave the stored credit unchanged and only log.
	         SharedPreferences.Editor editor = settings.edit();
	         
	         if(status.equalsIgnoreCase("Success")){
	        		editor.putString("UserCredit", firstEvent.getString("user_available_credits"));

	        		editor.commit();
	         }

	      } catch (Exception e) {
	    	 System.out.println(e.toString()+"zcx");
	      }
	}
	public UserInfoTask2(RedeemActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The cast needs execute to receive a String[] passed as Object[].
		return fetchUserInfo((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		saveCredits((String)result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
