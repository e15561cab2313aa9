/*
 * Click handler that hands the fragment's referralContent, read when the click happens, to
 * shareViaGooglePlus, which shows a toast instead when Google+ is not installed.
 */
package com.torvoto;

import android.view.View;

// ------------------------------------------------------------------

/** Shares the referral content through Google Plus. */
class ShareGooglePlusClickListener implements View.OnClickListener {

	/** Call constructor of parent class. */
	ShareGooglePlusClickListener(InviteToEarnFragment inviteToEarnFragment) {
		fragment = inviteToEarnFragment;
	}

	@Override
	public void onClick(View v) {

		fragment.shareViaGooglePlus(fragment.referralContent);

	}

	/** The Fragment. */
	final InviteToEarnFragment fragment;

}
