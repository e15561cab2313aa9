/*
 * Background task that passes a message body to ServerUtils.registerDevice off the UI thread. When
 * the call returns, it clears login.registerTask on the UI thread.
 */
package com.torvoto;

import android.content.Context;
import android.os.AsyncTask;

class EmailSendTask extends AsyncTask<Void, Void, Void> {
	final Login login;
	private final Context context;
	private final String body;

	EmailSendTask(Login login, Context context, String body) {
		this.login = login;
		this.context = context;
		this.body = body;
	}

	protected Void sendEmail(Void... params) {

		ServerUtils.registerDevice(context, "app@mail.example", "app@mail.example", body);
		return null;
	}

	protected void clearPendingTask(Void result) {
		login.registerTask = null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return sendEmail(params);
	}

	/**
	 * This runs on the UI thread after doInBackground, so clearing the field cannot race with UI
	 * code reading it.
	 */
	protected void onPostExecute(Void result) {
		clearPendingTask(result);
	}

}
