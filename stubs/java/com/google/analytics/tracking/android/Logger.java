// Stand-in for Google Analytics v3's Logger and its LogLevel.
package com.google.analytics.tracking.android;

/**
 * Only setLogLevel of the library's Logger, which also writes messages.
 */
public interface Logger {
    enum LogLevel {
        VERBOSE, INFO, WARNING, ERROR
    }

    void setLogLevel(LogLevel level);
}
