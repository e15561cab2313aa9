/*
 * Fetches the current credit balance from the UserInfo web service for the earn-credits tab.
 * callWebService posts the encoded device id and MAC address off the UI thread and returns the raw
 * reply, which is empty if the request or read failed. handleResult runs on the UI thread and
 * shows the returned user_available_credits in both the tab and the Login header. It also stores
 * the balance as "UserCredit" for the next time the tab is built, and hides the Login progress bar
 * on every path.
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

//AsyncTask for web service call to get user info
public class UserInfoTask extends AsyncTask<String, Void, String>
{
	//reference to the fragment
	final EarnCreditsFragment fragment;
	//server response text
	String result = "";
	//input stream for reading server response
	InputStream inputStream = null;
	
	//async task constructor
	public UserInfoTask(final EarnCreditsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	protected String doInBackground(final String... params) {
		return callWebService(params);
	}
	
	/**
	 * Takes the device id and MAC address from the fragment's fields, which its onCreateView sets,
	 * rather than from params.
	 */
	protected String callWebService(final String... params) 
	    {
				try {
			    	System.out.println("USING POST TO CALL User Info WEBSERVICE");
			    	//encode Android Id
			    	String deviceId_enc = CryptoHelper.encrypt(fragment.deviceId);
					
			    	//encode Mac Address
			    	final byte[] aData = Base64.encodeBase64(fragment.macAddress.getBytes());
			    	String macAddressEnc = new String(aData);

					// Each value is Base64-encoded on its own, and then the whole pipe-separated
					// payload is encoded again into the WS form field.
					String uData1 = "user_device_id:"+deviceId_enc+"|user_mac_addr:"+macAddressEnc;
					
					// The WSH header carries fixed service credentials in the same encoding.
					String headerdata = CryptoHelper.encrypt("user_email:YOUR_WS_USER|user_password:YOUR_WS_PASSWORD");
			    	
					String encData = CryptoHelper.encrypt(uData1);
			    
					List<NameValuePair> nameValuePairs2 = new ArrayList<NameValuePair>();
			    	
			    	nameValuePairs2.add(new BasicNameValuePair("WS",encData));
					// call execute HttpPost method passing http post object
					HttpClient httpclient = new DefaultHttpClient();
					   
					HttpPost httppost = new HttpPost(fragment.baseUrl+"/UserInfo/");
					httppost.addHeader("WSH",headerdata);
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs2));
					//execute HTTP Post Request and parse output
					HttpParams httpparams = httppost.getParams();
					// Allows ten minutes (600000 ms) for connecting and ten minutes for waiting on
					// a read.
					HttpConnectionParams.setConnectionTimeout(httpparams, 600000);
					HttpConnectionParams.setSoTimeout(httpparams, 600000);
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					inputStream = entity.getContent();
					
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
				// If the request failed, inputStream is null, the read throws, and result stays
				// empty.
				try 
				{
					//read server response
					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null)
					{
						sb.append(line + "\n");
					}
					inputStream.close();
					result = sb.toString();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				//return HTTP Response
				return result;
			
	    }

	//perform GUI updates after web service call
	protected void handleResult(final String reponse)
	{
				super.onPostExecute(reponse);

				try {
					// An empty reply throws JSONException here and lands in the catch, which still
					// hides the progress bar.
					JSONObject jsonObject = new JSONObject(reponse);
					String statusResponseMessage = jsonObject.getString("status");
					SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit(); 
					
					// Any status other than Success, compared ignoring case, leaves the displayed
					// balance unchanged.
					if(statusResponseMessage.equalsIgnoreCase("Success"))
					{ 
						//get users prev app credits from server
						String prev_app_credits = jsonObject.getString("user_available_credits");

						//store value in UI
						(fragment.profilePoints).setText(prev_app_credits);
						
						(((Login) fragment.getActivity()).pointsView).setText(prev_app_credits);
						
						//store value in Shared Preferences
						editor.putString("UserCredit",prev_app_credits);
						// Stored under the key that EarnCreditsFragment reads in onCreateView, so
						// the refreshed value survives rebuilding the tab.
						editor.commit();
						
						((Login) fragment.getActivity()).progressBar.setVisibility(View.GONE);
					}
					else
					{
						((Login) fragment.getActivity()).progressBar.setVisibility(View.GONE);

					}
				}catch(Exception e)
				{
					System.out.println(e.toString()+"zcx");
					((Login) fragment.getActivity()).progressBar.setVisibility(View.GONE);
				}
	}

	// onPostExecute displays the results of the AsyncTask.
	protected void onPostExecute(final String result) 
	{
		handleResult(result);
		
	}

	@Override
	protected void onPreExecute() 
	{
	    super.onPreExecute();
	   
	}


}
