/*
 * Registers the device with the app's server off the UI thread, using the user name and email held
 * in NotificationActivity's static fields and the GCM registration id. When done it clears the
 * activity's registerTask reference.
 */
package com.torvoto;

import android.content.Context;
import android.os.AsyncTask;

class RegisterTask extends AsyncTask<Void, Void, Void> {

	private final Context context;

	private final String regId;
	final NotificationActivity activity;

	RegisterTask(NotificationActivity notificationActivity, Context context, String regId) {
		activity= notificationActivity;
		this.context = context;
		this.regId = regId;
	}

	protected Void doRegister(Void... params) {
		ServerUtils.registerDevice(context,NotificationActivity.userName, NotificationActivity.userEmail, regId);
		return null;
	}

	protected void clearTask(Void result) {
		// Once the reference is cleared, onDestroy no longer tries to cancel a task that has
		// already finished.
		activity.registerTask = null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return doRegister(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		clearTask(result);
	}

}
