/*
 * Sends an edited profile to the EditProfile web service and applies the reply to the calling
 * EditProfileActivity. onPreExecute shows a non-cancelable progress dialog, and callWebService
 * runs the POST off the UI thread and returns the raw reply text. handleResult then parses that
 * text on the UI thread, updates the activity's fields and the "myPrefs" preferences, and
 * dismisses the dialog on every path. A failed request or read leaves the reply empty, which fails
 * JSON parsing and ends in the generic not-updated message.
 */
package com.torvoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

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
import org.json.JSONObject;

//AsyncTask for editing user profile
public class EditProfileTask extends AsyncTask<String, Void, String>
{
	//activity instance
	final EditProfileActivity activity;
	//server response text
	String result = "";
	//input stream for reading server response
	InputStream inputStream = null;
	
	//async task constructor
	public EditProfileTask(final EditProfileActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	protected String doInBackground(final String... params) {
		return callWebService(params);
	}
	
	/**
	 * Expects eight params in this order: user id, name, email, password, phone, date of birth,
	 * gender and referral code. With fewer, the index error is caught below and the reply stays
	 * empty.
	 */
	protected String callWebService(final String... params) 
	    {
				try {
					System.out.println("USING POST TO CALL Edit Profile WEBSERVICE");
					
					//ENCRYPT WEB SERVICE FIELDS
					CryptoHelper encryptor = new CryptoHelper();
					
					// Both device values are Base64-encoded on their own here, and then encoded
					// again as part of the whole payload below.
					String deviceId_enc = CryptoHelper.encrypt(activity.androidId);
					String macAddressEnc = CryptoHelper.encrypt(activity.macAddress);
					
					//SEND WEB SERVICE FIELDS
					   String uData = "user_id:"+params[0]+"|user_name:"+params[1]+"|user_email:"+params[2]
					   				 +"|user_password:"+params[3]+"|user_phone:"+params[4]+"|user_dob:"+params[5]
					   				 +"|user_gender:"+params[6]+"|user_referral_code:"+params[7]+"|device_id:"+deviceId_enc
					   				 +"|user_mac_addr:"+macAddressEnc;
					List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>(); 	
					HttpClient httpclient = new DefaultHttpClient();
					// The pipe-separated key:value payload is Base64-encoded and sent as the
					// single form field WS. Fixed service credentials, encoded the same way, go in
					// the WSH header.
					String encuData = CryptoHelper.encrypt(uData);
					String headerdata = CryptoHelper.encrypt("user_email:YOUR_WS_USER|user_password:YOUR_WS_PASSWORD");
					nameValuePairs1.add(new BasicNameValuePair("WS",encuData));
					HttpPost httppost = new HttpPost(activity.baseUrl+"/EditProfile/");
					httppost.addHeader("WSH",headerdata);
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs1));
					//Execute HTTP Post Request and parse output
					HttpParams httpparams = httppost.getParams();
					// 600000 ms allows ten minutes for connecting and ten minutes for each socket
					// read.
					HttpConnectionParams.setConnectionTimeout(httpparams, 600000);
					HttpConnectionParams.setSoTimeout(httpparams, 600000);
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					inputStream = entity.getContent();
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
				// If the request failed, inputStream is still null, the reader throws, and result
				// stays the empty string it started as.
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
				
				Date currentDate = new Date(System.currentTimeMillis());
					
				try {
					JSONObject jsonObject = new JSONObject(reponse);
					String statusResponseMessage = jsonObject.getString("status");
					// Status is compared ignoring case. Any status other than Success or Failed
					// goes to the generic not-updated branch.
					if(statusResponseMessage.equalsIgnoreCase("Success"))
					{ 
						activity.showMessageDialog("Example App", R.string.acc_update_success);
						SharedPreferences.Editor editor=activity.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit();
						// Marks the referral as no longer pending after any successful update.
						editor.putString("UserReferralStatus", "no");
						editor.commit();
						
						// After a successful update that included a referral code, the referral
						// entry area is hidden.
						if(!activity.referralCode.equals(""))
						{
							activity.referralLayout.setVisibility(View.GONE);
						}
												
						JSONObject userDeatilsObj = jsonObject.getJSONObject("user_details");
						
						// Server values replace the activity's copies, including sessionKey and
						// sessionToken, which receive the date of birth and the gender here. The
						// same values are then stored under the preference keys below.
						activity.userCredit = userDeatilsObj.getString("user_total_credit");
						activity.userName = userDeatilsObj.getString("user_name");
						activity.userEmail = userDeatilsObj.getString("user_email");
						activity.mobileNumber = userDeatilsObj.getString("user_phone");
						activity.sessionKey = userDeatilsObj.getString("user_dob");
						activity.sessionToken = userDeatilsObj.getString("user_gender");
						
						activity.headerTitle.setText(activity.headerName);
					
						// The Editor is reused after the first commit, and the second commit
						// writes these profile keys.
						editor.putString("UserCredit", activity.userCredit);
						editor.putString("UserName", activity.userName);
						editor.putString("UserEmail", activity.userEmail);
						editor.putString("UserMobileNumber", activity.mobileNumber);
						editor.putString("UserDob", activity.sessionKey);
						editor.putString("UserGender", activity.sessionToken);
						
						editor.commit();
						
						activity.progressDialog.dismiss();
						
						Map<String, String> dimensions = new HashMap<String, String>();

		    		    dimensions.put("Action", "MyProfileSuccess");

		    		    ParseAnalytics.trackEvent("MyProfileSuccess", dimensions);

					}
					else if(statusResponseMessage.equalsIgnoreCase("Failed"))
					{
						String response = jsonObject.getString("response");
						activity.showMessageDialogText("Example App", response);
						
						activity.progressDialog.dismiss();
						
						// Only this exact reply text, ignoring case, is logged as a referral-code
						// analytics event.
						if(jsonObject.getString("response").equalsIgnoreCase("Invalid Refrral Code"))
						{
							Map<String, String> dimensions = new HashMap<String, String>();

							dimensions.put("Action", "Ref-code-err-"+jsonObject.getString("response")+"");

			    		    ParseAnalytics.trackEvent("MyProfileReferralCodeMismatch", dimensions);
						}
					}
					else
					{
						activity.showMessageDialog("Example App", R.string.acc__not_update);
						
						activity.progressDialog.dismiss();
					}
					System.out.println(statusResponseMessage);
					System.out.println(jsonObject.toString()+"ZCX");
					
				}catch(Exception e)
				{
					// Catches both an empty or non-JSON reply and a missing field such as
					// user_details.
					System.out.println(e.toString()+"zcx");
					//do not leave the non-cancelable dialog showing
					activity.progressDialog.dismiss();
					activity.showMessageDialog("Example App", R.string.acc__not_update);
				}
				
	}
	
	// onPostExecute displays the results of the AsyncTask.
	
	protected void onPostExecute(final String result) 
	{
		handleResult(result);
	}
	
	//perform GUI updates before web service call
	@Override
	protected void onPreExecute() 
	{
	    super.onPreExecute();
	    
	    // The dialog is non-cancelable so it cannot be dismissed while the request runs.
	    // handleResult dismisses it in every branch, including the exception path.
	    activity.progressDialog.setMessage("Updating profile..");
    	activity.progressDialog.setCancelable(false);
    	activity.progressDialog.setCanceledOnTouchOutside(false);
		activity.progressDialog.show();
	    System.out.println("onPreExecute");
	   
	}

	
}
