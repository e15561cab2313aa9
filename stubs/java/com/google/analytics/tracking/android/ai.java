// Stand-in for Google Analytics v3's GoogleAnalytics (shortened name ai): accepts the calls; nothing is
// sent; it keeps only the opt-out that the app sets.
package com.google.analytics.tracking.android;

import android.content.Context;

public class ai {
    private static ai sInstance;
    private boolean mAppOptOut;
    private final Logger mLogger = new Logger() {
        @Override
        public void a(an level) {
        }
    };

    public interface Logger {
        /** setLogLevel */
        void a(an level);
    }

    /** getInstance */
    public static synchronized ai a(Context context) {
        if (sInstance == null) {
            sInstance = new ai();
        }
        return sInstance;
    }

    /** getTracker */
    public ay a(String trackingId) {
        return new ay();
    }

    /** setDryRun */
    public void a(boolean dryRun) {
    }

    /** setAppOptOut */
    public void b(boolean optOut) {
        mAppOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return mAppOptOut;
    }

    /** getLogger */
    public Logger c() {
        return mLogger;
    }
}
