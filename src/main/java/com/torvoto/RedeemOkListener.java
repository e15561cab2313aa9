/*
 * Closes the RedeemActivity's current dialog on click, while the activity itself stays open.
 */
package com.torvoto;

import android.view.View;

class RedeemOkListener implements View.OnClickListener {
	final RedeemActivity activity;

	RedeemOkListener(RedeemActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
