// Stand-in for Google Analytics v3's GAServiceManager (shortened name q): accepts the calls.
package com.google.analytics.tracking.android;

public class q {
    private static final q INSTANCE = new q();

    /** getInstance */
    public static q a() {
        return INSTANCE;
    }

    /** setLocalDispatchPeriod */
    public void a(int seconds) {
    }
}
