/*
 * Fetches the user's redemption history on a background thread and renders it into the
 * RedeemFragment that started it. doInBackground posts a Base64-wrapped form field and header to
 * the UserHistory endpoint and returns the raw body, or an empty string on any failure.
 * onPostExecute parses that body on the UI thread, fills the fragment's shared items list and
 * grid, and toggles its progress bar, content and credit header. The task reads deviceId,
 * macAddress and apiBaseUrl from the fragment, so those must be set before execute.
 */
package com.torvoto;

import android.widget.Toast;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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
import org.json.JSONArray;
import org.json.JSONObject;

public class RedeemHistoryTask extends AsyncTask{
	
	final RedeemFragment fragment;
	
	String responseBody = "";
	InputStream responseStream = null;
	protected String fetchHistory(String ...args){
	    try {
	         System.out.println("USING POST TO CALL User History WEBSERVICE");

	         // Device id and MAC address are Base64-encoded inside the parameter string, and the
	         // whole string is then Base64-encoded again. A null field throws here, is caught
	         // below, and leaves responseStream null.
	         byte[] deviceId = Base64.encodeBase64(fragment.deviceId.getBytes());
	         byte[] mac = Base64.encodeBase64(fragment.macAddress.getBytes());
	         
	         String parameter = "user_id:"+ args[0] +"|device_id:"+ new String(deviceId) +"|user_mac_addr:"+ new String(mac);
	         String header = "user_email:WS_USER_PLACEHOLDER|user_password:WS_PASSWORD_PLACEHOLDER";
	         
	         byte[] headerByte = Base64.encodeBase64(header.getBytes());
	         
	         byte[] parameterByte = Base64.encodeBase64(parameter.getBytes());
	         
	         List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	         nameValuePairs.add(new BasicNameValuePair("WS", new String(parameterByte)));

	         // Create a new HttpClient and Post Header
	         HttpClient httpclient = new DefaultHttpClient();
	         HttpPost httppost = new HttpPost(fragment.apiBaseUrl+"/UserHistory/");
	         
	         httppost.addHeader("WSH", new String(headerByte)+"");

	         httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	         final HttpParams httpParams = httppost.getParams();
	         // Both the connect and read timeouts are 600000 ms, that is, ten minutes.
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
               // If responseStream is still null after a failed request, this line throws, the
               // catch prints it, and the empty responseBody is returned. Each line gets a
               // trailing newline, which JSON parsing ignores.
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
	protected void populateHistory(String result){

	    super.onPostExecute(result);
	    
	 try{
	         JSONObject firstEvent = new JSONObject(result);
	         
	         System.out.println(firstEvent.toString()+"ZCXP");
	        
	         System.out.println(firstEvent.getString("status")+" success");
	         
	         // All three credit keys are read before the status check. A response lacking any of
	         // them, even a failure response, therefore falls to the catch block with its toast.
	         String earned = firstEvent.getString("user_earned_credits");
	        	
	        	 String redeemCredit = firstEvent.getString("user_redeem_credits");
	        	 String campareCredit = firstEvent.getString("user_available_credits");
		         
		         if(firstEvent.getString("status").equalsIgnoreCase("Success"))
		         {
		         
		         JSONArray firstId = firstEvent.getJSONArray("response");
		         
		         // An empty response array shows the content layout with the empty-history text
		         // and keeps the credit header hidden.
		         if(firstId.length() == 0){
		        	 fragment.contentLayout.setVisibility(View.VISIBLE);
		        	 fragment.progressBar.setVisibility(ProgressBar.GONE);
		     		 fragment.topCreditLayout.setVisibility(RelativeLayout.GONE);
		     		 fragment.emptyText.setText("You are yet to redeem your points.");
		         }
		         else{
		         
		         for (int i = 0; i < firstId.length(); i++) {
		        	 JSONObject Id = firstId.getJSONObject(i);
		        	 OfferRecord infoObject = new OfferRecord();
		        	 
		        	 // Values are stored under OfferRecord names that RedeemHistoryAdapter2 reads
		        	 // back: name holds the phone number, description the formatted date, imageUrl
		        	 // the credit and trackUrl the type.
		        	 infoObject.setUrl(Id.getString("rdm_operator"));
		        	 infoObject.setName(Id.getString("rdm_phone"));
		        	 infoObject.setOfferId(Id.getString("rdm_image"));
		        	 infoObject.setDescription(fragment.formatDate(Id.getString("rdm_modified_date")));
		        	 infoObject.setImageUrl(Id.getString("rdm_credit"));
		        	 infoObject.setCredit(Id.getString("rdm_image"));
		        	 infoObject.setTrackUrl(Id.getString("rdm_type"));
		        	 infoObject.setAppId(Id.getString("rdm_amount"));
		                      
		        	 fragment.items.add(infoObject);
		    		
		    		int pixels = fragment.getResources().getDimensionPixelSize(
		    				R.dimen.margin);
		    		
		    		fragment.gridView.setItemMargin(pixels);
		    		fragment.gridView.setPadding(pixels, 0, pixels, 0);
		    		
		    		fragment.contentLayout.setVisibility(View.INVISIBLE);
		    		
		    		// A new adapter over the whole list is built and set on every iteration. After
		    		// the last one, the grid shows every row and the header shows
		    		// user_redeem_credits.
		    		fragment.adapter = new RedeemHistoryAdapter2(fragment.getActivity(),R.id.imageView1,fragment.items);
		    		fragment.progressBar.setVisibility(ProgressBar.GONE);
		    		fragment.topCreditLayout.setVisibility(RelativeLayout.VISIBLE);
		    		
		    		fragment.totalCreditView.setText(redeemCredit);
		        
		        	 fragment.gridView.setAdapter(fragment.adapter);
		   		 	fragment.adapter.notifyDataSetChanged();
		   		 fragment.progressDialog.dismiss();
		      
		         }
		    	
		         }
		         }
		         else{
		          fragment.progressDialog.dismiss();
		         }

	      } catch (Exception e) {
	    	  // Parse failures, including the empty body from a failed request, hide the progress
	    	  // bar and show a toast.
	    	  fragment.progressBar.setVisibility(ProgressBar.GONE);
	    	  fragment.progressDialog.dismiss();
	    	  Toast.makeText(fragment.getActivity(), R.string.sorry_something_wentwrong, Toast.LENGTH_LONG).show();
	      }
	    	 
	}
	
	
	public RedeemHistoryTask(RedeemFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The cast works because execute receives a String[] passed as Object[]. A plain Object[]
		// of strings would throw ClassCastException.
		return fetchHistory((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		populateHistory((String)result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
