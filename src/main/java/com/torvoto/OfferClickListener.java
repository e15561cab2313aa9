/*
 * Handles a tap on an offer's action button by branching on the AddDetail's offerType. Referral
 * offers share the app and share offers post the track link to Facebook. Every other type shows a
 * credit dialog or launches an already installed app, then logs the click to Google Analytics,
 * Facebook app events and Parse Analytics. All data is read from the AddDetail passed in; the two
 * private fields only keep the last package name and install check.
 */
package com.torvoto;

import android.os.Bundle;
import android.view.View;

import com.facebook.AppEventsConstants;
import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseAnalytics;

import java.util.HashMap;
import java.util.Map;

class OfferClickListener implements View.OnClickListener {
    final AddDetail detail;
    private boolean installed;
    private String packageName;

	OfferClickListener(AddDetail addDetail) {
		detail = addDetail;
	}
        @Override
    	public void onClick(View v) {
		
		 // Comparisons ignore case, so "refferafriend" also takes this branch; the referral and
		 // share branches send no analytics events.
		 if(detail. offerType.equalsIgnoreCase("RefferAFriend"))
			{
				detail. shareApp("");
				
			}
			else if(detail. offerType.equalsIgnoreCase("ShareOffer"))
			{
				  detail. shareViaFacebook(detail. appTrackLink);
				
			}
			else {
				
				// Offers whose alertText is "Not Specified" show a browser-redirect dialog and
				// wire its second button to AddDetailClickListener4.
				if(detail. alertText.equalsIgnoreCase(
	        			"Not Specified"))
	        	{	
					detail.showCreditDialog("Tim Tim", detail. getString(R.string.you_will_be_redirect_browser));
					detail.dialog.findViewById(R.id.button2).setOnClickListener(new AddDetailClickListener4(detail));
					
	        	}
				else if(detail. redirectFlag.equals("1")){
					
					
					// Takes the value of the first query parameter: for an appUrl of
					// "details?id=com.example.app&hl=en", splitting on "&" gives
					// "details?id=com.example.app", and splitting that on "=" gives
					// "com.example.app". A first segment with no "=" throws
					// ArrayIndexOutOfBoundsException.
					packageName=detail.appUrl.split("&")[0].split("=")[1];
					 installed = detail.isAppInstalled(packageName);
					 System.out.println(packageName);
					if (installed) {
					   
			              // Launch the app when it is already installed
						 detail. launchApp(packageName, detail. appContext,detail. appId);
						 

			         } 
					else {
			        	 
			        System.out.println("Install Status false");
			         }
						        
				}
				else
				{
					
					detail. showCreditDialog("Tim Tim", detail. alertText);
				}
		
			/**Google Analytics Events Tracking**/
			Tracker t2;
			//Get the My Tracker Object
			t2 = GoogleAnalytics.getInstance(detail.getActivity().getApplicationContext()).newTracker("UA-XXXXXXXX-X");
			// Custom dimension 2 carries the user id, and the category joins the app name with " -
			// OD".
			HitBuilders.EventBuilder eventbuilder=new HitBuilders.EventBuilder().setCustomDimension(2, detail. userId);
			eventbuilder.setCategory(detail. appName+" - "+"OD");
		    eventbuilder.setAction("Download");
		    eventbuilder.setLabel("Offer-Detail");
	 		t2.send(eventbuilder.build());
	 		
	 		// Facebook event
	 		AppEventsLogger logger = AppEventsLogger.newLogger(detail.getActivity().getApplicationContext());
	        Bundle bundle = new Bundle();
	        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, detail. offerType);
	        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, detail.appId);
	        bundle.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, "1");
	        // Integer.parseInt needs credit to be a whole-number string; otherwise
	        // NumberFormatException ends the handler before the Parse event is sent.
	        logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, Integer.parseInt(detail. credit), bundle);
		   
			    /**Parse Analytics Events Tracking**/
	 		Map<String, String> dimensions = new HashMap<String, String>();
	 		dimensions.put("Offer-Detail", detail. appName+" - "+"ButtonClick");
	 		ParseAnalytics.trackEvent("OfferDetail-"+detail. appName+"ButtonClick",dimensions);
			}
		
        }
	}
