// Stand-in for Google Analytics v3's GoogleAnalytics: accepts the calls; nothing is
// sent; it keeps only the opt-out that the app sets.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;
    private boolean mAppOptOut;
    /**
     * Ignores the level it is given.
     */
    private final Logger mLogger = new Logger() {
        @Override
        public void setLogLevel(LogLevel level) {
        }
    };

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker getTracker(String trackingId) {
        return new Tracker();
    }

    /**
     * Empty: the library's dry run keeps hits from being sent.
     */
    public void setDryRun(boolean dryRun) {
    }

    public void setAppOptOut(boolean optOut) {
        mAppOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return mAppOptOut;
    }

    public Logger getLogger() {
        return mLogger;
    }
}
