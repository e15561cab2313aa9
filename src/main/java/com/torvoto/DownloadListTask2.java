/*
 * Fetches the user's download list in the background and, on the UI thread, records whether the
 * user has reached exactly two downloads. doInBackground passes its arguments to
 * fetchDownloadList, which posts the Base64-encoded user and device data and returns the raw body;
 * onPostExecute hands that body to handleDownloadList. That method sets the "secondCall"
 * preference. On the second download it also submits an Event through LaunchApp's retailingApi and
 * tracks a Parse analytics event.
 */
package com.torvoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.jalnovel.Event;
import com.parse.ParseAnalytics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

/** Download List Task */
public class DownloadListTask2 extends AsyncTask<String, Void, String> {

	/** Class Variable Declarations start**/
	String response = "";
	/**
	 * Set by the request step and read by the read step; it stays null when the request fails.
	 */
	InputStream inputStream = null;
	/**
	 * Used only to open the preferences file, so handleDownloadList needs it to be non-null.
	 */
	private Context context;
	/** Class Variable Declarations end**/

	/** Call constructor of parent class. */
	public  DownloadListTask2( LaunchApp launchApp, 
			Context context) {

		/** Member variable assignment **/
		this.launchApp    = launchApp;
		this.context = context;
		/** Member variable assignment end**/

	}  

	/** Download list web-service call code **/
	protected String fetchDownloadList(String... unsername) {

		try {

			System.out.println("Download List WebService");

			/************   Encrypt all required parameters     ***************/
			byte[] encrypteddeviceId = Base64.encodeBase64(launchApp.androidId.getBytes());
			byte[] encryptedmacaddr = Base64.encodeBase64(launchApp.macAddress.getBytes());

			// Only the first argument, the user id, is used; the packed
			// "user_id:...|device_id:...|user_mac_addr:..." string is then Base64-encoded as a
			// whole into the WS form field.
			String webServiceStringPostParam = "user_id:" + unsername[0]
					+ "|device_id:" + new String(encrypteddeviceId) +
					"|user_mac_addr:"+new String(encryptedmacaddr);

			/************   Encrypt APIUrl and set header for encryption     ***************/
			String passDigest = "user_email:YOUR_WS_USER|user_password:YOUR_WS_PASSWORD";
			byte[] encryptedwshpeader = Base64.encodeBase64(passDigest.getBytes());

			/************   Call encryption    ***************/
			byte[] encrypteddata = Base64.encodeBase64(webServiceStringPostParam
					.getBytes());

			System.out.println("encryptedPram "
					+ new String(encrypteddata));

			/************       Assigning the web-service name. 		***************/
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("WS",
					new String(encrypteddata)));

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(launchApp.apiUrl + "/UserDownloadList/");
			httpPost.addHeader("WSH", new String(encryptedwshpeader) + "");
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			/************   Connection time-out     ***************/
			HttpParams httpParameters = httpPost.getParams();
			// Both timeouts are in milliseconds, so each limit is ten minutes.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 600000);
			HttpConnectionParams.setSoTimeout(httpParameters, 600000);		

			/************   Web-service call response stored to JSON object variable     ***************/
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			inputStream = httpEntity.getContent();

		} catch (Exception e) {
			e.printStackTrace();
		}

		/************       Read web-service response as ISO-8859-1 text.  		***************/
		try {
			// If no stream was obtained, this throws and is caught, and the empty initial response
			// is returned.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "iso-8859-1"), 8);

			StringBuilder sb = new StringBuilder();

			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			inputStream.close();
			response = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;

	}

	/** After response gets received. **/
	protected void handleDownloadList(String response) {

		super.onPostExecute(response);
		
		/************       Membres variable and preferences assignment  		***************/
		SharedPreferences prfs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prfs.edit();

		JSONObject json = null;
		/** Response decoded to JSON string. **/
		try {
			json = new JSONObject(response);
			
			/************       Parse web-service response. 		***************/
			
			if (json.getString("status").equalsIgnoreCase("Success")) {

					// The timestamp is taken when the response is handled on the UI thread, not
					// when the request was sent.
					Date date = new Date(System.currentTimeMillis());
					
					JSONArray sourceCheck = json.getJSONArray("download_details");
					
					int downloadsCount = sourceCheck.length();
					System.out.println("Downloads Count : "+downloadsCount)	;
		
					// Events fire only when download_details has exactly two entries; a list of
					// three fires nothing and leaves secondCall unchanged. Each response that
					// again holds exactly two entries fires both events again.
					if(downloadsCount == 2){
		
					/**  Trigger 1 sdk event on second download  **/
					triggerSecondDownloadJalnoVel(date);	
					/**  Trigger Parse event on second download  **/
					triggerSecondDownloadParse();
					editor.putBoolean("secondCall", true);	
					}		
				  } else if (json.getString("status").equalsIgnoreCase("Failed")) {
					// A "Failed" status or any parse error clears secondCall, while any other
					// status leaves the stored value as it was.
					editor.putBoolean("secondCall", false);
						}
			    } catch (Exception e) {
				String check = e.toString();
				System.out.println(check+"zcx");
				editor.putBoolean("secondCall", false);
			  }  
				// Runs on every path, including after the catch, so the secondCall writes above
				// are always persisted.
				editor.commit();

	}

	/** The LaunchApp class. */
	final LaunchApp launchApp;

	@Override
	protected String doInBackground(String... params) {

		return fetchDownloadList(params); 

	}

	@Override
	protected void onPostExecute(String result) {
		handleDownloadList(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	
	private void triggerSecondDownloadJalnoVel(Date date){
		

		// The event name is fixed and tagged with LaunchApp's defaultUserId; the date is the
		// handling time passed in.
		Event event = new Event("Second-App-Download", date , "user-id:"+launchApp.defaultUserId);
		launchApp.retailingApi.submitEvent(event);
	
		System.out.println("Second install 1sdk & Parse triggered: "+launchApp.defaultUserId);
	
}

	private void triggerSecondDownloadParse(){
		
		/************       Track app launch using parse 		***************/
		Map<String, String> dimensions1 = new HashMap<String, String>();
		// The Parse event name embeds the current package, so package "a.b" gives
		// "SecondAppLaunch-a.b"; the same package is sent as the SecondAppLaunch dimension.
		dimensions1.put("SecondAppLaunch", launchApp.currentPackage);
		ParseAnalytics.trackEvent("SecondAppLaunch-"+launchApp.currentPackage, dimensions1); 
		
}
}
