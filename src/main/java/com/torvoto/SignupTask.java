/*
 * Sends a sign-up request in the background and applies the result to the Login activity on the UI
 * thread. doInBackground joins nine String parameters into a pipe-delimited message,
 * Base64-encodes it into a form field, posts it to the Signup endpoint and returns the response
 * body as text. onPostExecute parses that text as JSON. On "Success" it stores offers and user
 * details in the activity and in "myPrefs", logs events for the saved social provider and shows
 * the first fragment; any other status, or a parse error, shows a dialog.
 */
package com.torvoto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalnovel.Event;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;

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
import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.codec.binary.Base64;

public class SignupTask extends AsyncTask {
	/**
	 * Shared by the two try blocks: it stays null if the request fails, which makes the reading
	 * step throw and leaves response empty.
	 */
	InputStream inputStream=null;
	/**
	 * Returned as it stands when nothing could be read, so a failed request yields an empty
	 * string, which JSON parsing then rejects.
	 */
	String response="";
	final Login login;
	private String parseId;
	public SignupTask(Login login) {
		super();
		this.login = login;
	}

	/**
	 * Expects at least nine strings in this order: name, email, password, phone, device id, type,
	 * social provider, social provider id and profile picture URL. Fewer throw inside the try, and
	 * the method returns the empty response.
	 */
	protected String sendSignupRequest(String... urls) {
		try {
			byte[] result = null;
			byte[] wsstr1 = null;
			System.out.println("USING POST TO CALL LOGIN WEBSERVICE");
			// If the installation has no object id yet, getObjectId returns null and the message
			// carries the text "null" as parseid.
			ParseInstallation.getCurrentInstallation().saveInBackground();
			parseId=ParseInstallation.getCurrentInstallation().getObjectId();
			String msg = "user_name:" + urls[0] + "|" + "user_email:" + urls[1] + "|" + "user_password:" + urls[2]+"|user_phone:"+urls[3] +"|user_device_id:"+urls[4]+"|"+"type:"+urls[5]+"|"+"social_provider:"+urls[6]+"|"+"social_provider_id:"+urls[7]+"|"+"user_profile_pic:"+urls[8]+"|"+"user_current_app_version:"+login.versionName+"|"+"parseid:"+parseId;
			wsstr1 = "user_email:YOUR_WS_USER|user_password:YOUR_WS_PASSWORD"
					.getBytes();
			result = msg.getBytes();
			byte[] data = result;
			byte[] data1 = wsstr1;
			// The payload and the header credentials both pass through the same Base64 step before
			// they are placed in the request.
			result = Base64.encodeBase64(data);
			wsstr1 = Base64.encodeBase64(data1);
			// Saving Social Media Provider inside SharedPreferences
			SharedPreferences sharedPreferencesUser=login.getApplicationContext().getSharedPreferences("myPrefs", 0);
			Editor sprefsNewUserEditor=sharedPreferencesUser.edit();
			sprefsNewUserEditor.putString("social_provider", urls[6]);
			// The provider is committed before the request so that handleSignupResponse, which
			// receives only the response text, can read it back.
			sprefsNewUserEditor.commit();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("WS", new String(
					result)));
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost( login.apiUrl + "/Signup/");
			// The encoded credentials go in the WSH header and the encoded message in the WS form
			// field.
			httppost.addHeader("WSH", "" + new String(wsstr1));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpParams httparam = httppost.getParams();
			// The connect and read timeouts are both 600000 ms, which is ten minutes.
			HttpConnectionParams.setConnectionTimeout(httparam, 600000);
			HttpConnectionParams.setSoTimeout(httparam, 600000);
			HttpResponse httpresponse = httpclient.execute(httppost);

			HttpEntity httpentity = httpresponse.getEntity();
			inputStream = httpentity.getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			BufferedReader bufferedreader = new BufferedReader(
					new InputStreamReader(inputStream, "iso-8859-1"), 8);
			StringBuilder stringbuilder = new StringBuilder();
			String line = "";
			do {
				// The loop ends only at end of stream, where the stream is closed and response is
				// set. An exception mid-read leaves response at its previous value.
				if ((line = bufferedreader.readLine()) == null) {

					inputStream.close();
					response = stringbuilder.toString();
					break;
				}
				stringbuilder.append(line + "\n");
			} while (true);
		} catch (Exception exception) {

			exception.printStackTrace();
		}

		return response;

	}

	/**
	 * Runs on the UI thread with the text from sendSignupRequest. It cancels the sign-in dialog
	 * first, and every outcome below then dismisses progressDialog.
	 */
	protected void handleSignupResponse(String result) {
		super.onPostExecute(result);
		login.signInDialog.cancel();
		try {
			System.out.println(result + "zcxresponse");
			// An empty or non-JSON body throws here and lands in the final catch, which shows the
			// generic error dialog.
			JSONObject jo = new JSONObject(result);
			System.out.println(jo.toString() + "SignZCX");
			
			// The comparison is case-sensitive: only exactly "Success" takes the success path.
			if (jo.getString("status").equals(new String("Success"))) {
				
				login. registerForPush();
				SharedPreferences sharedPreferencesUser=login.getApplicationContext().getSharedPreferences("myPrefs", 0);
				
				Editor sprefsNewUserEditor=sharedPreferencesUser.edit();
				JSONArray jsonarray = jo.getJSONArray("app_details");
				// TabPosition becomes "1" when the response lists no offers and "2" when it lists
				// at least one.
				if (jsonarray.length()==0) {
					
					sprefsNewUserEditor.putString("TabPosition","1");
					sprefsNewUserEditor.commit();
				} else {
					AddDetailsProperty addDetailsPropety1=null;
					sprefsNewUserEditor.putString("TabPosition","2");
					sprefsNewUserEditor.commit();
					// Each offer needs all eight keys. A missing key throws into the outer catch,
					// and offers added before it stay added.
					for(int i = 0; i < jsonarray.length(); i++)
					{
					    JSONObject jsonobject = jsonarray.getJSONObject(i);
					    addDetailsPropety1=new AddDetailsProperty();
					    addDetailsPropety1.setAppImage(jsonobject.getString("app_image"));
					    addDetailsPropety1.setAppCreditInfo(jsonobject.getString("app_credit_info"));
					    addDetailsPropety1.setAppCompanyName(jsonobject.getString("app_company_name"));
					    addDetailsPropety1.setAppName(jsonobject.getString("app_name"));
					    addDetailsPropety1.setAppUrl(jsonobject.getString("app_url"));
					    addDetailsPropety1.setAppId(jsonobject.getString("app_id"));
					    addDetailsPropety1.setAppOfferId(jsonobject.getString("app_offer_id"));
					    addDetailsPropety1.setAppTrackLink(jsonobject.getString("app_track_link"));
					    
					    // Adding offer details
					    login.loginPreferences.addOffer(addDetailsPropety1);
					}						
				}
				
				/** Getting User Details**/
				
				JSONObject userdetailsobject=jo.getJSONObject("user_details");
				// user_details must contain all of these keys, while the credit and referral
				// values below come from the top level of the response.
				login.userId = userdetailsobject.getString("user_id");
				String usercredit=userdetailsobject.getString("user_total_credit");
				login.userImageUrl=userdetailsobject.getString("user_profile_pic");
				login.userName= userdetailsobject.getString("user_name");
				login.userEmail = userdetailsobject.getString("user_email");
				login.userPhone = userdetailsobject.getString("user_phone");
				login.userDob= userdetailsobject.getString("user_dob");
				login.inviteCode=userdetailsobject.getString("user_invite_code");
				login.earnedCredits = jo.getString("user_earned_credits");
				// user_redeem_credits is held in deviceInfo and later saved as UserRedeemCredits.
				login.deviceInfo = jo.getString("user_redeem_credits");
				login.availableCredits= jo.getString("user_available_credits");
				login.referrerCheck= jo.getString("referrer_check");
				login.referrerName= jo.getString("referer_name");
				login.referralStatus= jo.getString("referal_status");
				userdetailsobject.getString("user_gplus_id");
				
				/**Events Tracking for Analytics**/
				Date d=new Date(System.currentTimeMillis());
				
				// Reads back the provider saved in sendSignupRequest. Only "Facebook" or "Google",
				// in any case, send sign-up events; any other value sends none.
				SharedPreferences sharedpreferences_user= login.getApplicationContext().getSharedPreferences("myPrefs", login.MODE_PRIVATE);
				String Social_provider=sharedpreferences_user.getString("social_provider", "");			
				Tracker t = GoogleAnalytics.getInstance(login.getApplicationContext()).newTracker("UA-XXXXXXXX-X");
				Map<String, String> dimensions = new HashMap<String, String>();
				if(Social_provider.equalsIgnoreCase("Facebook"))
				{	
				   // Facebook sign-ups also open RedeemActivity after their events are sent;
				   // Google sign-ups do not.
				   Event e=new Event("fb_app_mobile_signup",d,"user-id:"+login.userId);
				   login.retailingApi.submitEvent(e);
				  //Google Analytics Activity Tracking
				   t.send(new HitBuilders.EventBuilder().setCustomDimension(1, login.userId).setCategory("Sign-up").setAction("Submit").setLabel("FB Sign-up").build());
				   dimensions.put("Action", "FbSignUp");
				   ParseAnalytics.trackEvent("FbSignUpSuccess",dimensions);
				   // After successful signup, redirect to the redeem screen
			  	   login.startActivity(new Intent(login.getApplicationContext(), RedeemActivity.class));
				
				}
				else if(Social_provider.equalsIgnoreCase("Google"))
				{
			       Event e2=new Event("Google_app_mobile_signup",d,"user-id:"+login.userId);
				   login.retailingApi.submitEvent(e2);
				   //Google Analytics Activity Tracking
				   t.send(new HitBuilders.EventBuilder().setCustomDimension(1, login.userId).setCategory("Sign-up").setAction("Submit").setLabel("G+ Sign-up").build());
				   dimensions.put("Action", "GpSignUp");
				   ParseAnalytics.trackEvent("GpSignUpSuccess",dimensions);
				 
				}
				
				// These two keys are required as well; if either is missing, the throw comes
				// before the user details below are committed.
				String inviterDownloadCount=jo.getString("inviter_download_count");
				String referralCredits=jo.getString("referral_credits");
				
				// Saving User Details Inside Shared Preference
				
				sprefsNewUserEditor.putString("UserEarnedCredits", login.earnedCredits);
				sprefsNewUserEditor.putString("UserRedeemCredits", login.deviceInfo);
				sprefsNewUserEditor.putString("UserAvailableCredits", login.availableCredits);
				sprefsNewUserEditor.putString("UserReferralCheck", login.referrerCheck);
				sprefsNewUserEditor.putString("UserReferralName", login.referrerName);
				sprefsNewUserEditor.putString("UserReferralStatus", login.referralStatus);
				sprefsNewUserEditor.putString("UserID", login.userId);
		        // UserCredit comes from user_details.user_total_credit, and the same value is
		        // shown in pointsView.
		        sprefsNewUserEditor.putString("UserCredit",usercredit);
		        login.pointsView.setText(usercredit);
		        sprefsNewUserEditor.putString("UserImage", login.userImageUrl);
		        sprefsNewUserEditor.putString("UserName", login.userName);
		        sprefsNewUserEditor.putString("UserEmail", login.userEmail);
		        sprefsNewUserEditor.putString("UserMobileNumber", login.userPhone);
		        sprefsNewUserEditor.putString("UserDob", login.userDob);
		        sprefsNewUserEditor.putString("UserInviteCode",login.inviteCode);
		        // FriendInviteCode is also given the user's own invite code.
		        sprefsNewUserEditor.putString("FriendInviteCode",login.inviteCode);		        		        
		        sprefsNewUserEditor.putString("UserDownloadCount", inviterDownloadCount);
		        sprefsNewUserEditor.putString("UserReferrerCredits", referralCredits);
		        sprefsNewUserEditor.commit();
		        
		        /**Notiphi API Integration**/
	        	
	        	SharedPreferences sharedPreferences_notiphi=login.getSharedPreferences("Notiphi", Context.MODE_PRIVATE);
	        	
	        	// Defaults to true, so the block runs on the first sign-up and then stores false;
	        	// later sign-ups skip it.
	        	boolean isFirstTimeInstall=sharedPreferences_notiphi.getBoolean("isFirstTimeInstall", true);
	        	
	        	if(isFirstTimeInstall){
	        		
	        	try{
	            	
	            	JSONObject userdata=new JSONObject();
	            	userdata.put("USERID", login.userId);
	            	userdata.put("EMAILID", login.userEmail);
	            	
	            	}
	            	catch (JSONException is) {
					
	            	is.printStackTrace();
	            	}
	        	//Saving Notiphi Shared Preferences
	        	Editor editor_notiphi=sharedPreferences_notiphi.edit();
	        	editor_notiphi.putBoolean("isFirstTimeInstall", false);
	        	editor_notiphi.commit();
	        	}
	        	
	        	System.out.println("NOTIPHI REAcHED");
	        	SharedPreferences sharedPreferences_notiphi1=login.getSharedPreferences("Notiphi", Context.MODE_PRIVATE);
	        	// Same pattern as isFirstTimeInstall, except that false is written on every call,
	        	// outside the if.
	        	boolean isFirstSourceData=sharedPreferences_notiphi1.getBoolean("isFirstSourceData", true);
	        	if(isFirstSourceData){
	        		
	        	 try{
		        	JSONObject sourceobject=new JSONObject();
		             sourceobject.put("SOURCEDATA",null);   
		         
		        	}
		        
		         catch (JSONException is) {
				
		        	 is.printStackTrace();
		         }
	        	}
	        	
	        	Editor editor_itemdata=sharedPreferences_notiphi1.edit();
	        	editor_itemdata.putBoolean("isFirstSourceData", false);
	        	editor_itemdata.commit();
	        	
	        	
		        
				
				// Dismiss the progress dialog
				login.progressDialog.dismiss();
				
				// Show fragment 1
				login.showFragment(1, false);	        
		        // GooglePlus defaults to true, so unless it was saved as false, registerForPush
		        // runs a second time and the first drawer item is selected.
		        if(sharedPreferencesUser.getBoolean("GooglePlus", true)){
		        	
		        	login.registerForPush();
					// Select the first drawer item
					login.selectDrawerItem(0);
		        }
						
			} else if (jo.getString("status").equals(new String("Failed"))) {
					
				// A "Failed" status and any other non-success status show the same
				// email-already-registered dialog.
				login.progressDialog.dismiss();
				System.out.println("Connection is Closed");
				login.showErrorDialog("Tim Tim",R.string.email_already_registered);
				
			} else {			
					login.progressDialog.dismiss();
					login.showErrorDialog("Tim Tim",R.string.email_already_registered);
		
				}

			}

		catch (Exception e) {
			// Any exception from parsing, a missing key or a UI call ends here, after whatever
			// preferences were already committed.
			System.out.println(e.toString()+"zcx");
			login.progressDialog.dismiss();
			login.showInfoDialog("Tim Tim", R.string.sorry_something_wentwrong);
		}

	
 }
	@Override
	protected Object doInBackground(Object... params) {
		// Callers must pass a String[] to execute, because separate arguments arrive as an
		// Object[], which this cast rejects with ClassCastException.
		return sendSignupRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The result is the String from sendSignupRequest, and it may be empty.
		handleSignupResponse((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		System.out.println("onPreExecute");
	}
}
