/*
 * Opens the invite screen when the referral banner is tapped. It stores "fragmentposition" as "4"
 * in "myPrefs", logs a ReferralBanner analytics event, and replaces the content of the activity's
 * content frame with a new InviteToEarnFragment.
 */
package com.torvoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.parse.ParseAnalytics;

import java.util.HashMap;
import java.util.Map;

//click listener class for referral share click
class ReferralBannerClickListener implements View.OnClickListener {
	
	//reference to the fragment
	final EarnCreditsFragment fragment;

	ReferralBannerClickListener(EarnCreditsFragment fragment)
	{
		this.fragment=fragment;
	}
	
	//listen for click
		@Override
		public void onClick(View v) {
			
			SharedPreferences preference = fragment.getActivity().getApplicationContext()
					.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			 SharedPreferences.Editor editor = preference.edit();
			 editor.putString("fragmentposition", "4");
			 // commit writes synchronously, so the position is saved before the fragment swap
			 // begins.
			 editor.commit();
			 
			 // A new instance is made on each click. Because the transaction is not added to the
			 // back stack, the replaced fragment, this tab included, is removed.
			 InviteToEarnFragment inviteToEarnFragment = new InviteToEarnFragment();
			 
			 Map<String, String> dimensions = new HashMap<String, String>();

			 dimensions.put("Action", "ReferralBanner -Dashboard");

			 ParseAnalytics.trackEvent("ReferralBanner", dimensions);
			 
			 // start a transaction on the fragment manager
			 android.support.v4.app.FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
			 // put the invite fragment into the content frame
			 fragmentTransaction.replace(R.id.content_frame, inviteToEarnFragment);
			 // finish the transaction
			 fragmentTransaction.commit();
			
		}
	}
