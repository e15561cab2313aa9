/*
 * Click handler that builds an intent for RedeemActivity with activity.getActivity() as context,
 * sets FLAG_ACTIVITY_NEW_TASK and starts it.
 */
package com.torvoto;

import android.content.Intent;
import android.view.View;

class RedeemClickListener4 implements View.OnClickListener {
final SupportActivity activity;
RedeemClickListener4(SupportActivity supportactivity)
{
	activity= supportactivity;
}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getActivity(), RedeemActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		
	}

}
