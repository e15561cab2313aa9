/*
 * Relays Facebook session changes to the Login activity unless the "FaceBook" preference is
 * already true. Each call first shows Login's shared progress dialog, which the user cannot
 * cancel. After that, Login's onSessionStateChanged takes over, while the flag-set branch cancels
 * the dialog at once.
 */
package com.torvoto;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.Session;
import com.facebook.SessionState;

/** Facebook session state callback. */
class FacebookSessionCallback implements Session.StatusCallback {

	/** Call constructor of parent class. */
	FacebookSessionCallback( Login loginActivity ) {
		login = loginActivity;
	}

	@Override
	public void call( Session session, SessionState state, Exception exception ) {
		SharedPreferences prfs     = login.getApplicationContext().getSharedPreferences(
				"myPrefs", Context.MODE_PRIVATE);

		login.progressDialog.setMessage( login.getResources()
				.getString( R.string.logging_in_cashonapps ) );
		login.progressDialog.setCancelable( false );
		login.progressDialog.setCanceledOnTouchOutside( false );
		login.progressDialog.show();

		if ( prfs.getBoolean( "FaceBook", false ) != true )
		{
			login.onSessionStateChanged( session, state, exception );
		}
		else
		{
			login.progressDialog.cancel();
		}

	}

	/** The Login activity. */
	final Login login;

}
