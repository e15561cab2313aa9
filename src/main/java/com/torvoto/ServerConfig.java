/*
 * Holds the push-notification endpoint, plus the broadcast action and extra key that carry a
 * message to registered receivers.
 */
package com.torvoto;

import android.content.Context;
import android.content.Intent;

/**
 * Push-notification settings, and the broadcast that shows a push message on the screens that
 * listen for it.
 */
public final class ServerConfig {
    static final String SERVER_URL = "https://api.service.example/index.php/Api";
    static final String pushNotificationUrl = SERVER_URL + "/PushNotification";
    static final String DISPLAY_MESSAGE_ACTION = "com.androidhive.pushnotifications.DISPLAY_MESSAGE";
    static final String EXTRA_MESSAGE = "message";

    /**
     * The intent names no component, so every receiver registered for DISPLAY_MESSAGE_ACTION that
     * may hear it gets the text under EXTRA_MESSAGE.
     */
    static void sendDisplayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
