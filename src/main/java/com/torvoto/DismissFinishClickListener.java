/*
 * Dismisses the Login dialog, asks Login to show fragment 0, and then finishes the Login activity.
 */
package com.torvoto;

import android.view.View;

class DismissFinishClickListener implements View.OnClickListener {
	final Login login;

	DismissFinishClickListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		login.dialog.dismiss();
		login.showFragment(0, false);
		login.finish();
	}
}
