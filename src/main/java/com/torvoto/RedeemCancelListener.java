/*
 * Dismisses the RedeemActivity's current dialog on click, leaving the activity open.
 */
package com.torvoto;

import android.view.View;

class RedeemCancelListener implements View.OnClickListener {
	final RedeemActivity activity;

	RedeemCancelListener(RedeemActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
