// Stand-in for Google Analytics v3's Logger.LogLevel (shortened name an).
package com.google.analytics.tracking.android;

public enum an {
    VERBOSE, INFO, WARNING, ERROR
}
