/*
 * Click handler for the invite screen's redeem button that starts RedeemActivity through the
 * fragment, with FLAG_ACTIVITY_NEW_TASK set. The fragment must be attached, since getActivity
 * supplies the intent's context.
 */
package com.torvoto;

import android.content.Intent;
import android.view.View;

// ------------------------------------------------------------------

/** Opens the redeem screen. */
class RedeemClickListener2 implements View.OnClickListener {

	/** Call constructor of parent class. */
	RedeemClickListener2(InviteToEarnFragment inviteToEarnFragment) {
		fragment = inviteToEarnFragment;
	}

	@Override
	public void onClick(View v) {

		Intent profileIntent = new Intent(fragment.getActivity(), RedeemActivity.class);
		profileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragment.startActivity(profileIntent);
	
	}
	
/** The Fragment. */
final InviteToEarnFragment fragment;


}
