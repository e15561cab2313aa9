// Stand-in for Google Analytics v3's GAServiceManager: accepts the calls.
package com.google.analytics.tracking.android;

public class GAServiceManager {
    private static final GAServiceManager INSTANCE = new GAServiceManager();

    public static GAServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Empty: the library sets how often hits go out.
     */
    public void setLocalDispatchPeriod(int seconds) {
    }
}
