/*
 * Finishes the given RedeemActivity when clicked, closing the screen instead of only a dialog.
 */
package com.torvoto;

import android.view.View;

class RedeemFinishListener implements View.OnClickListener {
	final RedeemActivity activity;

	RedeemFinishListener(RedeemActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
