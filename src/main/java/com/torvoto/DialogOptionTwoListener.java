/*
 * Closes the Login dialog when the second option is clicked, then asks Login to show its third
 * hint.
 */
package com.torvoto;

import android.view.View;

class DialogOptionTwoListener implements View.OnClickListener {
	final Login login;

	DialogOptionTwoListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		login.dialog.dismiss();
		login.showThirdHint();
	}
}
