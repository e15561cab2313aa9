/*
 * Click listener whose only action is to dismiss the dialog currently held by Login.
 */
package com.torvoto;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
	final Login login;

	DismissClickListener2(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		login.dialog.dismiss();

	}
}
