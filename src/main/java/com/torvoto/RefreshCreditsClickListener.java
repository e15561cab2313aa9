/*
 * Refreshes the credit balance when the activity's refresh button is clicked. It shows the Login
 * progress bar and starts a UserInfoTask, which hides the bar again when it finishes.
 */
package com.torvoto;

import android.view.View;

//listener class for refresh credits button click
class RefreshCreditsClickListener implements View.OnClickListener
{
	//reference to the fragment
	final EarnCreditsFragment fragment;

	//OnClickListener constructor
	RefreshCreditsClickListener(final EarnCreditsFragment fragment)
	{
		// The fragment supplies deviceId and macAddress, which UserInfoTask also reads from it
		// directly.
		this.fragment = fragment;
	}
	
	//initiate click
	@Override
	public void onClick(View v) 
	{
		// update GUI
		System.out.println("Refreshed value for user credits in HomeTabActivity.");
		//show progress indicator
		try {
			((Login) fragment.getActivity()).progressBar.setVisibility(View.VISIBLE);
		
		} catch (Exception e)
		{
			
		}
		//call Home Credits Web Service to refresh credits

		new UserInfoTask(fragment).execute(new String[] {fragment.deviceId,fragment.macAddress});
	}
}
