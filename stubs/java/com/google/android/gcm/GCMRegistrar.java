// Stand-in for the GCM client helper's GCMRegistrar: keeps the
// registration id and the on-server flag for the install; register hands a new registration id to the
// app's GCMIntentService, as the push service does.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
    static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    private GCMRegistrar() {
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }

    /**
     * Empty: the library throws when the device cannot use GCM.
     */
    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static void onDestroy(Context context) {
    }

    /** "" until registered */
    public static String getRegistrationId(Context context) {
        return store(context).getString("regId", "");
    }

    static void setRegistrationId(Context context, String regId) {
        store(context).edit().putString("regId", regId).commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return store(context).getBoolean("onServer", false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        store(context).edit().putBoolean("onServer", flag).commit();
    }

    /**
     * Ignores the sender ids and makes up a random registration id rather than asking the push
     * service.
     */
    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent(REGISTRATION);
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        intent.putExtra("registration_id", "APA91" + UUID.randomUUID().toString().replace("-", ""));
        context.startService(intent);
    }
}
