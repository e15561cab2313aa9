/*
 * Dismisses the Login dialog, shows fragment 0, records in "myPrefs" that the email already exists
 * and that the login is not via Facebook, then finishes Login.
 */
package com.torvoto;

import android.content.SharedPreferences;
import android.view.View;

class EmailExistsClickListener implements View.OnClickListener {
	final Login login;

	EmailExistsClickListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		login.dialog.dismiss();
		login.showFragment(0, false);
		SharedPreferences.Editor editor = login.getApplicationContext().getSharedPreferences("myPrefs", 0).edit();
		editor.putBoolean("FaceBook", false);
		editor.putBoolean("EmailAlreadyexist", true);
		// commit writes synchronously, so both flags are stored before finish ends the activity.
		editor.commit();
		login.finish();

	}
}
