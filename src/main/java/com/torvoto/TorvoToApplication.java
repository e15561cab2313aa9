package com.torvoto;

import android.app.Application;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.ai;
import com.google.analytics.tracking.android.an;
import com.google.analytics.tracking.android.ay;
import com.google.analytics.tracking.android.q;

/**
 * Application that sets up Google Analytics tracking and listens for
 * changes of the tracking preference.
 */
public class TorvoToApplication extends Application {

  private static final an logLevel = an.INFO;

  private static ay defaultTracker;
  private static ai tracker;
  // Preferences hold their listeners weakly, so the application keeps this one.
  private TrackingPreferenceListener trackingListener;

  /**
   * @return the default tracker instance for this Application.
   */
  public static ay getDefaultTracker() {
    // Null until onCreate has run initAnalytics.
    return defaultTracker;
  }

  private void initAnalytics() {
    tracker = ai.a(this);

    defaultTracker =
        tracker.a("UA-00000000-1");

    q.a().a(30);

    tracker.a(false);

    tracker.c().a(logLevel);

    PreferenceManager.getDefaultSharedPreferences(this)
        .registerOnSharedPreferenceChangeListener(
            trackingListener = new TrackingPreferenceListener(this));
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Application.onCreate runs before any activity, so the trackers are set before screens read
    // them.
    initAnalytics();
    
  }
}
