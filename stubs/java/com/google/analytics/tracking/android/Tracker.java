// Stand-in for Google Analytics v3's Tracker.
package com.google.analytics.tracking.android;

/**
 * No methods, unlike the library's Tracker, which can send, set and get.
 */
public class Tracker {
}
