/*
 * Handles a tap on an offer tile. For app offers it first turns away, with a dialog, offers whose
 * points were already earned or whose app is installed. Otherwise it opens the detail screen when
 * the network is up and reports the click to Google Analytics, Facebook app events and Parse.
 * Other offers need only a network connection to open the same screen.
 */
package com.torvoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.AppEventsConstants;
import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseAnalytics;

import java.util.HashMap;
import java.util.Map;

class OfferClickListener2 implements View.OnClickListener {
    final OfferAdapter adapter;
    private final AppDetail offer;
    /**
     * The row's index in the adapter list, sent to the detail screen as the "position" extra.
     */
    private final int position;

    OfferClickListener2(OfferAdapter a, AppDetail offer,int position) {
        this.adapter = a;
        this.offer = offer;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {

        String[] urlSplit;
        String appname;

        if (offer.getOfferType().equalsIgnoreCase("App")) {

            urlSplit = offer.getAppUrl().split("=");

            // The package name is the text after the first "=" in the app URL, as in OfferAdapter.
            appname = urlSplit[1];
            if (!offer.getRetentionType().equals("1"))
            {

                adapter.appInstalled = adapter.isAppInstalled(appname);

            } else {

                adapter.appInstalled = false;

            }

            // Checked before the install state: a download status of "1" on a non-retention offer
            // means the points were earned, and that message wins even when the app is installed.
            if (offer.getDownloadStatus().equals("1")
                    && !offer.getRetentionType().equals("1")) {

                adapter.showDialog("Reward Hub", "You have already earned points using this app.");

            }

            else if (adapter.appInstalled) {

                adapter.showDialog("Reward Hub", "You have already installed this app.");

            } else if (new NetworkChecker().isOnline(adapter.context)) {

                Intent intent = new Intent(adapter.context, AppDetailFragment.class);
                // The extra "arrSource" set to "dash" pairs this position with the dashboard list.
                intent.putExtra("position", position);
                intent.putExtra("arrSource", "dash");
                adapter.context.startActivity(intent);

                // A new tracker is created on each click; the event carries the user id as custom
                // dimension 2 and the package name in its category.
                Tracker appTracker = GoogleAnalytics.getInstance(adapter.context).newTracker("UA-XXXXXXXX-X");

                appTracker.send(new HitBuilders.EventBuilder()
                        .setCustomDimension(2, adapter.userId)
                        .setCategory(appname + " - DI")
                        .setAction("Download")
                        .setLabel("Dashboard Icon")
                        .build());

                AppEventsLogger logger = AppEventsLogger.newLogger(adapter.context);

                Bundle parameters = new Bundle();

                parameters.putString(
                        "fb_level", appname + " - Detail");

                logger.logEvent(
                        AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL,
                        parameters);

                Map<String, String> appDetails = new HashMap<String, String>();
                appDetails.put("Action ", "DashboardOffer" + appname
                        + " - " + "Click");
                // The Parse event name includes the package name, so each app is tracked under its
                // own event.
                ParseAnalytics.trackEvent("DashboardOffer-" + appname,
                        appDetails);

            } else {

                adapter.showDialog("Reward Hub",
                        "No network connection available! Please check your connection settings and try again.");

            }

        } else {
            if (new NetworkChecker().isOnline(adapter.context)) {
                Intent intent = new Intent(adapter.context, AppDetailFragment.class);
                intent.putExtra("position", position);
                intent.putExtra("arrSource", "dash");
                adapter.context.startActivity(intent);

            } else {
                adapter.showDialog("Reward Hub",
                        "No network connection available! Please check your connection settings and try again.");

            }
        }

    }
}
