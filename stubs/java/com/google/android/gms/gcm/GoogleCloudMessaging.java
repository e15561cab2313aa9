// Stand-in for Google Play services' GCM client: the scope constant that the code passes to InstanceID.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
