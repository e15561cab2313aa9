/*
 * Broadcast receiver that keeps the Login it was built with and, on each broadcast, reads the
 * intent's "message" string extra.
 */
package com.torvoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MessageReceiver extends BroadcastReceiver {
	final Login login;

	MessageReceiver(Login login) {
		this.login = login;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getExtras().getString("message");

	}
}
