/*
 * Click handler that forwards the fragment's referralContent, as it stands at click time, to
 * shareViaWhatsApp, which shows a toast instead of sharing when WhatsApp is missing.
 */
package com.torvoto;

import android.view.View;

// ------------------------------------------------------------------

/** Shares the referral content through WhatsApp. */
class ShareWhatsAppClickListener implements View.OnClickListener {

	/** Call constructor of parent class. */
	ShareWhatsAppClickListener(InviteToEarnFragment inviteToEarnFragment) {
		fragment = inviteToEarnFragment;
	}

	@Override
	public void onClick(View v) {

		fragment.shareViaWhatsApp(fragment.referralContent);

	}

	/** The Fragment. */
	final InviteToEarnFragment fragment;

}
