/*
 * Click handler that passes the fragment's referralContent, read at click time, to
 * shareViaFacebook, which checks that Facebook is installed before sending.
 */
package com.torvoto;

import android.view.View;

// ------------------------------------------------------------------

/** Shares the referral content through Facebook. */
class ShareFacebookClickListener implements View.OnClickListener {

	/** Call constructor of parent class. */
	ShareFacebookClickListener(InviteToEarnFragment inviteToEarnFragment) {
		fragment = inviteToEarnFragment;
	}

	@Override
	public void onClick(View v) {

		fragment.shareViaFacebook(fragment.referralContent);

	}

	/** The Fragment. */
	final InviteToEarnFragment fragment;

}
