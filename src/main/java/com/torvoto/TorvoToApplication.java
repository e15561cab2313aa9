package com.torvoto;

import android.app.Application;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.Tracker;

/**
 * Application that sets up Google Analytics tracking and listens for
 * changes of the tracking preference.
 */
public class TorvoToApplication extends Application {

  private static final Logger.LogLevel logLevel = Logger.LogLevel.INFO;

  private static Tracker defaultTracker;
  private static GoogleAnalytics analytics;
  // Preferences hold their listeners weakly, so the application keeps this one.
  private TrackingPreferenceListener trackingListener;

  /**
   * @return the default tracker instance for this Application.
   */
  public static Tracker getDefaultTracker() {
    // Null until onCreate has run initAnalytics.
    return defaultTracker;
  }

  private void initAnalytics() {
    analytics = GoogleAnalytics.getInstance(this);

    defaultTracker =
        analytics.getTracker("UA-00000000-1");

    GAServiceManager.getInstance().setLocalDispatchPeriod(30);

    analytics.setDryRun(false);

    analytics.getLogger().setLogLevel(logLevel);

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
