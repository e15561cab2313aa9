/*
 * When the Google Play services resolution dialog is cancelled, logs the event and resets Login's
 * sign-in progress to 0.
 */
package com.torvoto;

import android.content.DialogInterface;
import android.util.Log;

class GooglePlayCancelListener implements DialogInterface.OnCancelListener {
	final Login login;

	GooglePlayCancelListener(Login login) {
		this.login = login;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Log.e("android-plus-quickstart", "Google Play services resolution cancelled");
		login.mSignInProgress = 0;
	}
}
