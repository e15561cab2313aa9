/*
 * Closes the Login dialog when the third option is clicked, then asks Login to show its fourth
 * hint.
 */
package com.torvoto;

import android.view.View;

class DialogOptionThreeListener implements View.OnClickListener {
	final Login login;

	DialogOptionThreeListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		login.dialog.dismiss();
		login.showFourthHint();
	}
}
