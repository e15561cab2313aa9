// Stand-in for Google Play services' ConnectionResult: why a connection failed, and its resolution.
package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * No hasResolution or startResolutionForResult, which the library's class has.
 */
public class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;
    private final int mErrorCode;
    private final PendingIntent mResolution;

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        mErrorCode = errorCode;
        mResolution = resolution;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public PendingIntent getResolution() {
        return mResolution;
    }
}
