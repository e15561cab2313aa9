/*
 * Preference keys; SENT_TOKEN_TO_SERVER holds a boolean in default shared preferences.
 */
package com.jalnovel.messaging;

public class MessagingPreferences {
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
