package com.torvoto;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

/**
 * Registers the device for GCM and shows pushed messages. The name and email from the intent go
 * into static fields that RegisterTask reads.
 */
public class NotificationActivity extends Activity {

	// alert dialog manager
	MessageDialog alertManager = new MessageDialog();

	// internet connection detector
	NetworkChecker connectionDetector;

	// UI elements
	TextView messageView;

	// Register async task
	AsyncTask registerTask;
	/**
	 * These are static so RegisterTask can read them. onCreate overwrites them from the intent
	 * extras, and they become null if an extra is absent.
	 */
	public static String userName="user@mail.example";		
	public static String userEmail="user@mail.example";

	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			messageView.append(intent.getExtras().getString("message") + "\n");
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notification_activity_main);

		// Check if Internet present
		connectionDetector = new NetworkChecker();
		// Returning here leaves the receiver unregistered. onDestroy still calls
		// unregisterReceiver, which is why that call sits inside a try block.
		if (!connectionDetector.isOnline(getApplicationContext())) {
			// Internet Connection is not present
			alertManager.showDialog(NotificationActivity.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
			// stop executing code by return
			return;
		}

		// Getting name, email from intent
		Intent i = getIntent();

		userName = i.getStringExtra("name");
		userEmail = i.getStringExtra("email");

		GCMRegistrar.checkDevice(this);

		GCMRegistrar.checkManifest(this);

		messageView = (TextView) findViewById(R.id.lblMessage);
		// Get GCM registration id
		final String regId = GCMRegistrar.getRegistrationId(this);

		// Register custom Broadcast receiver to show messages on activity
		registerReceiver(messageReceiver, new IntentFilter(
				"com.androidhive.pushnotifications.DISPLAY_MESSAGE"));

		// Check if regid already presents
		if (regId.equals("")) {
			// Registration is not present, register now with GCM
			GCMRegistrar.register(this,
					new String[] { "YOUR_GCM_SENDER_ID" });
		} else {
			// Device is already registered on GCM
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				// Skips registration.

			} else {
				// Try to register again, but not in the UI thread.
				// It's also necessary to cancel the task in onDestroy().
				registerTask = new RegisterTask(NotificationActivity.this,
						this, regId);
				// The three nulls fill the Void varargs and are never read.
				registerTask
						.execute(new Void[] { (Void) null, null, null });
			}
		}
	}

	@Override
	protected void onDestroy() {
		// cancel(true) stops a pending registration once the activity is gone. After a cancel,
		// onPostExecute does not run, so the task does not clear registerTask.
		if (registerTask != null) {
			registerTask.cancel(true);
		}
		try
		{
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered. That happens, for example, after the early return in onCreate.
		unregisterReceiver(messageReceiver);
		GCMRegistrar.onDestroy(this);
		}
		catch(Exception e)
		{
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}
}
