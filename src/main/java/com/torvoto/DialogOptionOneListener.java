/*
 * Closes the Login dialog when the first option is clicked, then asks Login to show its second
 * hint.
 */
package com.torvoto;

import android.view.View;

class DialogOptionOneListener implements View.OnClickListener {
	final Login login;

	DialogOptionOneListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		login.dialog.dismiss();
		login.showSecondHint();

	}
}
