/*
 * Watches shared preferences and, when the trackingPreference key changes, sets the Google
 * Analytics app-wide opt-out to that stored boolean, which reads false if the value is missing.
 */
package com.torvoto;

import android.content.SharedPreferences;

import com.google.analytics.tracking.android.GoogleAnalytics;

/**
 * Responds to changes of the tracking preference.
 */
class TrackingPreferenceListener
    implements SharedPreferences.OnSharedPreferenceChangeListener {
	final TorvoToApplication  app;
  TrackingPreferenceListener(TorvoToApplication timtimapplication)
{
	super();
	app=timtimapplication;
}

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
      String key) {
    // Changes to any other key are ignored.
    if (key.equals("trackingPreference")) {
     GoogleAnalytics analytics =  GoogleAnalytics.getInstance(app.getApplicationContext());
      analytics.setAppOptOut(sharedPreferences.getBoolean(key, false));
    }
  }
}
