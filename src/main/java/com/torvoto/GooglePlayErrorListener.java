/*
 * When the Google Play services error dialog is clicked, logs Login's sign-in error code and
 * resets sign-in progress to 0.
 */
package com.torvoto;

import android.content.DialogInterface;
import android.util.Log;

class GooglePlayErrorListener implements DialogInterface.OnClickListener {
	final Login login;

	GooglePlayErrorListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.e("android-plus-quickstart", "Google Play services error could not be resolved: " + login.signInErrorCode);
		login.mSignInProgress = 0;
	}
}
