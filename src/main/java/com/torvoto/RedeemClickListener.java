/*
 * Handles the redeem footer button on the earn-credits tab. It logs a FooterRedeem analytics event
 * with an Action dimension, then opens RedeemActivity.
 */
package com.torvoto;

import android.content.Intent;
import android.view.View;

import com.parse.ParseAnalytics;

import java.util.HashMap;
import java.util.Map;

//click listener class for redeem button click
class RedeemClickListener implements View.OnClickListener
{
	//reference to the fragment
	final EarnCreditsFragment fragment;

	//OnClickListener constructor
	RedeemClickListener(final EarnCreditsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	//listen for a click
	@Override
	public void onClick(View v) {
		
		Map<String, String> dimensions = new HashMap<String, String>();

		dimensions.put("Action", "FooterRedeem -Dashboard");

		ParseAnalytics.trackEvent("FooterRedeem", dimensions);
		
		//handle click
		Intent mainIntent = new Intent(fragment.getActivity(), RedeemActivity.class);
    	// setFlags replaces any flags already on the intent instead of adding to them.
    	mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    fragment.startActivity(mainIntent);
		}
}
