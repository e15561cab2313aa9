/*
 * Wraps the Google Play services advertising-id lookup and keeps only the id string from its
 * result.
 */
package com.jalnovel.utils;

import android.content.Context;

/**
 * Reads the device's advertising id from the advertising-id service. Blocks, so it is called off the
 * main thread; any failure reaches the caller as an exception.
 */
public class AdvertisingIdClient {

    public static final class Info {
        private final String mId;

        Info(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws Exception {
        // Any exception from the Play services call propagates unchanged; nothing is caught or
        // defaulted here.
        return new Info(com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).getId());
    }
}
