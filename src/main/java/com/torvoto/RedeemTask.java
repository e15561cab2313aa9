/*
 * Submits one recharge redemption in the background and reports the outcome on RedeemActivity.
 * onPreExecute hides the submit button. doInBackground posts the Base64-wrapped user, number,
 * amount, operator, device and service-type values to the Redeem endpoint, and onPostExecute
 * parses the JSON status. Success and Pending both copy the returned credit totals into myPrefs
 * and recompute the activity's currency amount; other statuses show the server's reason. The
 * activity's androidId, macAddress, rechargeTypeCode, apiUrl and currencyRate must be set before
 * execute.
 */
package com.torvoto;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.facebook.AppEventsConstants;
import com.facebook.AppEventsLogger;
import com.parse.ParseAnalytics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class RedeemTask extends AsyncTask{
	
	final RedeemActivity activity;
	
	String responseBody = "";
	InputStream responseStream = null;
	/**
	 * Arguments are positional: user id, service number, amount and operator. Fewer than four
	 * throws inside the try, and the task then returns an empty result.
	 */
	protected String fetchRedeem(String ...args){
		
	    try {
	         System.out.println("USING POST TO CALL Redeem WEBSERVICE");

	         byte[] deviceId = Base64.encodeBase64(activity.androidId.getBytes());
	         byte[] mac = Base64.encodeBase64(activity.macAddress.getBytes());
	         String parameter = "user_id:"+ args[0] +
					 "|servicenumber:"+args[1]+
					 "|amount:"+args[2]+
					 "|operator:"+args[3]+
	         		 "|device_id:"+ new String(deviceId)+
					 "|service_type:"+ activity.rechargeTypeCode +
	         		 "|user_mac_addr:"+ new String(mac);
	         
	         String header = "user_email:WS_USER_PLACEHOLDER|user_password:WS_PASSWORD_PLACEHOLDER";
	         
	         byte[] headerByte = Base64.encodeBase64(header.getBytes());
	         
	         byte[] parameterByte = Base64.encodeBase64(parameter.getBytes());
	         System.out.println("Parameters "+new String (parameterByte));
	         // The service type and number are committed before the request, so
	         // handleRedeemResponse can read them back for the analytics events after a success.
	         SharedPreferences settings = activity.getApplicationContext().getSharedPreferences("myPrefs", 0);
             SharedPreferences.Editor editor = settings.edit();
             editor.putString("service_type", activity.rechargeTypeCode);
             editor.putString("servicenumber", args[1]);
             editor.commit();
	         
	         List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	         nameValuePairs.add(new BasicNameValuePair("WS", new String(parameterByte)));

	         // Create a new HttpClient and Post Header
	         HttpClient httpclient = new DefaultHttpClient();
	         HttpPost httppost = new HttpPost(activity.apiUrl+"/Redeem/");
	         
	         httppost.addHeader("WSH", new String(headerByte)+"");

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
               // When the request failed, responseStream is null, so this throws, is caught, and
               // an empty string is returned. handleRedeemResponse then fails to parse it.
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
	
	protected void handleRedeemResponse(String result){

    	super.onPostExecute(result);
    	 // The progress dialog is cancelled and the submit button restored before parsing, so both
    	 // are reset on every outcome, including the error path.
    	 activity.progressDialog.cancel();
    	 activity.submitButton.setVisibility(View.VISIBLE);
	    	
	 try{
	         JSONObject firstEvent = new JSONObject(result);
	         
	         System.out.println(firstEvent.toString()+"PZCX");
	         
	         String status = firstEvent.getString("status");
	         
	         if(status.equalsIgnoreCase(new String("Success"))){
	        	 System.out.println("Success");
	        	 
	        	 String user_earned_credits = firstEvent.getString("user_earned_credits");
	        	 String user_redeem_credits = firstEvent.getString("user_redeem_credits");
	        	 String user_available_credits = firstEvent.getString("user_available_credits");
	        	 
	              SharedPreferences settings = activity.getApplicationContext().getSharedPreferences("myPrefs", 0);
	              SharedPreferences.Editor editor = settings.edit();

	              editor.putString("UserCredit", user_available_credits);
	              editor.putString("UserAvailableCredits", user_available_credits);
	              editor.putString("UserEarnedCredits", user_earned_credits);
	              editor.putString("UserRedeemCredits", user_redeem_credits);
	              editor.commit();
	              
	              try{
	            	  // Converts points to a currency amount: "500" available at currencyRate 10
	            	  // gives 50.0, and unparseable text gives 0. A zero rate gives Infinity,
	            	  // which the BigDecimal below rejects, so control lands in the outer catch
	            	  // after the preferences are already committed.
	            	  activity.userAmount = Float.valueOf(user_available_credits) / activity.currencyRate;
	              }
	              catch(NumberFormatException e){
	            	  activity.userAmount = 0;
	              }
	              
	              // ROUND_FLOOR to two places truncates rather than rounds. For example, 100
	              // points at rate 3 gives 33.333332, which becomes 33.33.
	              activity.roundedAmount = new BigDecimal(activity.userAmount).setScale(2, BigDecimal.ROUND_FLOOR);
	              
	              activity.rechargeTextView.setText(activity.redeemContent);
	            
	              // The spent points are recomputed as rechargeAmount times currencyRate rather
	              // than taken from the response, so 50 at rate 10 reports 500 points.
	              activity.showDialog("Reward App", "You have recharged Rs. "+activity.rechargeAmount+" using your "+(activity.rechargeAmount*activity.currencyRate)+" points.");
	              activity.mobileNumberField.setText("");
	              activity.mobileNumberField.setHint("Enter Mobile Number");
	              activity.amountField.setText("");
	              activity.amountField.setHint("Amount to Recharge");
	              
	          	// Facebook analytics
	    		AppEventsLogger logger = AppEventsLogger.newLogger(activity.getApplicationContext());

	    		Bundle params = new Bundle();
	    		// These analytics values come from the preferences written in fetchRedeem.
	    		// amountvalue is not written in this class and reads as an empty string when
	    		// absent.
	    		params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, settings.getString("service_type", ""));
	    		params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID,  settings.getString("servicenumber", ""));

	    		// The Facebook spent-credits event uses rechargeAmount as its value.
	    		logger.logEvent(AppEventsConstants.EVENT_NAME_SPENT_CREDITS, activity.rechargeAmount, params);
	    		
	    		Map<String, String> dimensions = new HashMap<String, String>();
	    		dimensions.put("Service_type", settings.getString("service_type", ""));
	    		dimensions.put("service_number", settings.getString("servicenumber", ""));
	    		dimensions.put("Amount", settings.getString("amountvalue", ""));
	    		// Send the dimensions to Parse
	    		ParseAnalytics.trackEvent("RedeemSuccess", dimensions);
	    		
			    JSONObject dimens = new JSONObject();
				dimens.put(activity.secretKey, "Successful Redeem"  );
	    		
	         }
	         else if(status.equalsIgnoreCase(new String("Pending"))){
	        	 // Pending stores the same credit totals as Success. It also refreshes amountView
	        	 // with the new points and rounded amount, which the Success path does not do.
	        	 System.out.println("Pending");
	        	 
	        	 String user_earned_credits = firstEvent.getString("user_earned_credits");
	        	 String user_redeem_credits = firstEvent.getString("user_redeem_credits");
	        	 String user_available_credits = firstEvent.getString("user_available_credits");
	      
	              SharedPreferences settings = activity.getApplicationContext().getSharedPreferences("myPrefs", 0);
	              SharedPreferences.Editor editor = settings.edit();

	              editor.putString("UserCredit", user_available_credits);
	              editor.putString("UserAvailableCredits", user_available_credits);
	              editor.putString("UserEarnedCredits", user_earned_credits);
	              editor.putString("UserRedeemCredits", user_redeem_credits);
	              editor.commit();
	              
	              try{
	            	  activity.userAmount = Float.valueOf(user_available_credits) / activity.currencyRate;
  	              }
	              catch(NumberFormatException e){
	            	  activity.userAmount = 0;
	            	  }
	              
	              activity.roundedAmount = new BigDecimal(activity.userAmount).setScale(2, BigDecimal.ROUND_FLOOR);
	              activity.amountView.setText("For your " + user_available_credits  + " points, you can get mobile talktime worth Rs. " + activity.roundedAmount + ".");
	              activity.rechargeTextView.setText(activity.redeemContent);

	              activity.showDialog("Reward App", "You have redeemed "+(activity.rechargeAmount*activity.currencyRate)+" points for a mobile recharge worth Rs."+activity.rechargeAmount+". Your transaction is still pending; please allow up to 24 hours for the recharge to be completed");
	         }
	         else{
	        	 try {
					 // A missing response key throws into the inner catch and shows the
					 // insufficient-balance message. An empty reason shows the pending-recharge
					 // message and is not tracked. Any other reason is shown verbatim and sent to
					 // Parse as RedeemFailure.
					 String resp = firstEvent.getString("response");
					 if(resp.equals("")){
						 // No reason from the API, so the recharge is reported as pending
					activity.showDialogWithResId("Reward App", R.string.pending_recharge);

					 }
					 else{
						 activity.showDialog("Reward App", resp);
						 
						 Map<String, String> dimensions = new HashMap<String, String>();
				    		dimensions.put("Reason", resp);
				    		// Send the dimensions to Parse
				    		ParseAnalytics.trackEvent("RedeemFailure", dimensions);
						 
					 }
				} catch (Exception e) {
					activity.showDialogWithResId("Reward App", R.string.insuffi_balance);

				}
	        	 System.out.println("failure");
	         }

	      } catch (Exception e) {
	    	 // Reached when the body is not JSON, when a status or credit key is missing, or when
	    	 // the success path throws. It shows a generic error dialog.
	    	 System.out.println(e.toString()+"zcx");
	    	 activity.submitButton.setVisibility(View.VISIBLE);
	    	 activity.showDialogWithResId("Reward App", R.string.sorry_something_wentwrong);
	      }
	    	 
	}
	
	public RedeemTask(RedeemActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The cast relies on execute being given a String[] passed as Object[].
		return fetchRedeem((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleRedeemResponse((String)result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		System.out.println("onPreExecute");
		// The button stays hidden while the request runs, and handleRedeemResponse makes it
		// visible again first thing.
		activity.submitButton.setVisibility(View.INVISIBLE);
		
	}
}
