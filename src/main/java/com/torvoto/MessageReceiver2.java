/*
 * Broadcast receiver bound to a Splashscreen; onReceive reads the "message" extra of each incoming
 * intent and changes no state.
 */
package com.torvoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class MessageReceiver2 extends BroadcastReceiver {
	final Splashscreen splashscreen;

	MessageReceiver2(Splashscreen splashscreen) {
		this.splashscreen = splashscreen;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// the message extra is read but not used
		Bundle in = intent.getExtras();
		in.getString("message");
	}

}
