/*
 * Click handler that dismisses SupportActivity's dialog, which must exist before the click.
 */
package com.torvoto;

import android.view.View;

class SupportDismissListener implements View.OnClickListener {

	final SupportActivity activity;
	SupportDismissListener(SupportActivity supportactivity){
		activity= supportactivity;
	}
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();		
	}

}
