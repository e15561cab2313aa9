// Stand-in for Google Analytics v3's Tracker (shortened name ay).
package com.google.analytics.tracking.android;

public class ay {
}
