/*
 * Receives GCM callbacks through GCMBaseIntentService. On registration it reports the id to the
 * server together with the user name and email held in NotificationActivity, and unregistration is
 * reported the same way. An incoming message's "message" extra is relayed to
 * ServerConfig.sendDisplayMessage and shown as a system notification. Errors and deleted-message
 * counts are only relayed as display text, and deleted counts also produce a notification.
 */
package com.torvoto;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Service responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

  public GCMIntentService() {
    // Passes the sender id to the base class, which uses it when registering with GCM.
    super("YOUR_GCM_SENDER_ID");
  }

  @Override
  protected void onRegistered(Context context, String registrationId) {
	
	  ServerConfig.sendDisplayMessage(context, "Your device registred with GCM");
		
    // Reads NotificationActivity's static userName and userEmail, so they carry whatever values
    // those fields hold when registration completes.
    ServerUtils.registerDevice(context, NotificationActivity.userName, NotificationActivity.userEmail, registrationId);
  }

  @Override
  protected void onUnregistered(Context context, String registrationId) {
	  ServerConfig.sendDisplayMessage(context, getString(R.string.gcm_unregistered));
	  ServerUtils.unregisterDevice(context, registrationId);
  }

  @Override
  protected void onMessage(Context context, Intent intent) {
	  String message = intent.getExtras().getString("message");
	    // notifies user
	    if(message != null) {
	    	ServerConfig.sendDisplayMessage(context, message);
	    	showNotification(context, message);
	    }
  }

  @Override
  protected void onDeletedMessages(Context context, int total) {
	// Puts the number of messages dropped by the server into the localized text.
	String message = getString(R.string.gcm_deleted, total);
	ServerConfig.sendDisplayMessage(context, message);
	 showNotification(context, message);
  }

  @Override
  public void onError(Context context, String errorId) {
	  ServerConfig.sendDisplayMessage(context, getString(R.string.gcm_error, errorId));
  }

  @Override
  protected boolean onRecoverableError(Context context, String errorId) {
	  ServerConfig.sendDisplayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
    // Leaves the retry decision to the base class.
    return super.onRecoverableError(context, errorId);
  }

  /**
   * Issues a notification to inform the user that server has sent a message.
   */
  private static void showNotification(Context context, String message) {
    long when = System.currentTimeMillis();
    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = new Notification(R.drawable.notifysquare, message, when);
    String title = context.getString(R.string.app_name);
    // Tapping the notification opens Login. SINGLE_TOP with CLEAR_TOP reuses a running Login
    // instance and removes any activities above it.
    Intent notificationIntent = new Intent(context, Login.class);
    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Request code 0 with an immutable PendingIntent, so the intent can't be altered by the
    // receiver.
    PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
    notification = new Notification.Builder(context).setSmallIcon(R.drawable.notifysquare).setTicker(message).setWhen(when)
        .setContentTitle(title).setContentText(message).setContentIntent(intent).build();
    // The notification disappears when tapped and uses the default sound and vibration.
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notification.defaults |= Notification.DEFAULT_SOUND;
    notification.defaults |= Notification.DEFAULT_VIBRATE;
    // Always posts with id 0, so each new notification replaces the one shown before.
    notificationManager.notify(0, notification);
  }

}
