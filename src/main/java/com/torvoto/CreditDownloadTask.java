/*
 * Posts a credited app download to the server in the background, then shows the outcome and stores
 * the returned credit totals on the UI thread. doInBackground hands its string arguments to
 * sendDownloadRequest, which builds and sends the request and returns the raw body; onPostExecute
 * passes that body to handleCreditResponse. The device id, MAC address and API base URL come from
 * the shared LaunchApp, and the results go back into LaunchApp fields and the "myPrefs"
 * preferences.
 */
package com.torvoto;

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
import org.json.JSONObject;

import org.apache.commons.codec.binary.Base64;

/** Download credit Task */
public class CreditDownloadTask extends AsyncTask<String, Void, String> {

	/** Class Variable Declarations start**/
	String response = "";
	/**
	 * Kept as a field so the read step after the first try block can use what the request
	 * produced; it stays null when the request fails.
	 */
	InputStream inputStream = null;
	private String userCredit;
	/** Class Variable Declarations end**/

	/** Call constructor of parent class. */
	public  CreditDownloadTask( LaunchApp launchApp) {

		/** Member variable assignment **/
		this.launchApp    = launchApp;
		/** Member variable assignment end**/
	}  

	/** Download web-service call code **/
	protected String sendDownloadRequest(String... unsername) {

		try {

			System.out.println("USING POST TO CALL Download WEBSERVICE");

			/************   Encrypt all required parameters     ***************/
			byte[] encrypteddeviceId = Base64.encodeBase64(launchApp.androidId.getBytes());
			byte[] encryptedmacaddr = Base64.encodeBase64(launchApp.macAddress.getBytes());

			// Needs at least three arguments, in the order user id, credits, app id; fewer raise
			// an index exception that the catch swallows, leaving the response empty. For example,
			// user 7, credits 10 and app 3 give "user_id:7|credits:10|app_id:3|device_id:..."
			// before Base64 encoding.
			String webServiceStringPostParam = "user_id:" + unsername[0]
					+ "|credits:" + unsername[1]
							+ "|app_id:" + unsername[2] 
									+ "|device_id:" + new String(encrypteddeviceId) 
					+ "|user_mac_addr:"+new String(encryptedmacaddr);
			
			/************   Encrypt APIUrl and set header for encryption     ***************/
			String passDigest = "user_email:YOUR_WS_USER|user_password:YOUR_WS_PASSWORD";
			// The credentials string is Base64-encoded into the WSH header, and the whole
			// parameter string is Base64-encoded into the single form field WS.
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
			HttpPost httpPost = new HttpPost(launchApp.apiUrl + "/Download/");
			httpPost.addHeader("WSH", new String(encryptedwshpeader) + "");
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			/************   Connection time-out     ***************/
			HttpParams httpParameters = httpPost.getParams();
			// Both timeouts are in milliseconds, so 600000 allows ten minutes each for connecting
			// and for reading.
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
			// A null stream from a failed request throws here and is caught, so response keeps its
			// empty initial value; each line read gets its newline re-added.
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
	@SuppressWarnings("deprecation")
	protected void handleCreditResponse(String response) {

		super.onPostExecute(response);

		JSONObject json = null;
		/** Response decoded to JSON string. **/
		try {
			// "Success" shows a confirmation and saves the totals, "Failed" shows the
			// already-earned dialog, and any other status does nothing. An empty or malformed
			// body, including the empty string left by a failed request, throws and reaches the
			// catch, which shows the generic error dialog.
			json = new JSONObject(response);

			System.out.println(json.getString("status"));
			
			System.out.println(json.toString()+"ZCX");

			/************       Parse web-service response. 		***************/
			if (json.getString("status").equalsIgnoreCase("Success")) {
							
				/** Points has been added to your account successfully **/
				launchApp.showDialog("Tim Tim","Points has been added to your account successfully." );

					/************ Assign user upadated data to class member. 		***************/
					SharedPreferences prfs = launchApp.appContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prfs.edit();
					// user_total_credit comes from the nested user_details object, while the other
					// three totals are top-level fields stored in LaunchApp's deviceVersion,
					// deviceName and deviceModel. A missing key throws before commit, so nothing
					// is saved.
					JSONObject reply = json.getJSONObject("user_details");
					userCredit = reply.getString("user_total_credit");
					launchApp.deviceVersion = json.getString("user_earned_credits");
					launchApp.deviceName = json.getString("user_redeem_credits");
					launchApp.deviceModel = json.getString("user_available_credits");
									
					editor.putString("UserCredit",userCredit);
					editor.putString("UserEarnedCredits",launchApp.deviceVersion);
					editor.putString("UserRedeemCredits",launchApp.deviceName);
					editor.putString("UserAvailableCredits",launchApp.deviceModel);
					
					// InviteToEarnFragment later reads UserAvailableCredits from this same
					// "myPrefs" file.
					editor.commit();
			
				
						} else if (json.getString("status").equalsIgnoreCase("Failed")) {
							launchApp.showDialog("Tim Tim","You have already earned points using this app." );
							
						}
			    } catch (Exception e) {
				String check = e.toString();
				System.out.println(check+"zcx");		
				launchApp.showDialog("Tim Tim", launchApp.getString(R.string.sorry_something_wentwrong));
			  }  

	}



	/** The LaunchApp class. */
	final LaunchApp launchApp;



	@Override
	protected String doInBackground(String... params) {

		return sendDownloadRequest(params);

	}

	@Override
	protected void onPostExecute(String result) {
		handleCreditResponse(result);
	
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
