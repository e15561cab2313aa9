/*
 * Hides the earn-credits tab's referral banner when its close button is clicked. Setting the
 * layout to GONE also removes the space it took.
 */
package com.torvoto;

import android.view.View;

//click listener class for referral share
class HideShareClickListener implements View.OnClickListener {
	
	//reference to the fragment
	final EarnCreditsFragment fragment;
	
	//constructor
	HideShareClickListener(final EarnCreditsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	//listen for a click
	@Override
	public void onClick(final View v) {
		//handle click
    	fragment.shareLayout.setVisibility(View.GONE);
	}
	}
