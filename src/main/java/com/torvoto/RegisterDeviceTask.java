/*
 * Runs ServerUtils.registerDevice off the main thread for the given GCM registration id. Once that
 * call returns, onPostExecute clears the Splashscreen's registrationTask field on the main thread.
 */
package com.torvoto;

import android.content.Context;
import android.os.AsyncTask;

class RegisterDeviceTask extends AsyncTask<Void, Void, Void> {
	final Splashscreen splashscreen;
	private final Context context;
	private final String regId;

	RegisterDeviceTask(Splashscreen splashscreen, Context context, String regId) {
		this.splashscreen = splashscreen;
		this.context = context;
		this.regId = regId;
	}

	@Override
	protected Void doInBackground(Void... params) {

		ServerUtils.registerDevice(context, "account@mail.example",
				"account@mail.example", regId);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		splashscreen.registrationTask = null;
	}

}
