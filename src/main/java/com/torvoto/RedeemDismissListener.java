/*
 * Dismisses the RedeemActivity's current dialog when clicked, without finishing the activity.
 */
package com.torvoto;

import android.view.View;

class RedeemDismissListener implements View.OnClickListener {
	final RedeemActivity activity;

	RedeemDismissListener(RedeemActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
