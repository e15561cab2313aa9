/*
 * Robolectric tests of the offer flow: opening an offer card from the dashboard, the dialogs that
 * block an offer, sending the user to a tracking link or the store, and crediting points once the
 * offered app is installed and opened. Api is reset before every test, so each one starts from the
 * same users and offers. The helper below reads user 1001, whose earned points and clicked offers
 * are compared with the UserCredit value the app keeps in the myPrefs preferences. Offer links and
 * offer pushes are expected to open the same AppDetailFragment page as a dashboard card.
 */
package com.torvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Api;
import standin.Device;
import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class OfferTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The tests change offers and user records, so without this reset one test's changes would
        // carry into the next.
        Api.reset();
    }

    /**
     * Same file name and mode the app writes UserCredit to, so the test reads exactly what the app
     * stored.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }

    /**
     * User 1001 is the account the app acts for in these tests, as the tracking link and the
     * credited points show.
     */
    private static JSONObject asha() throws Exception {
        return Api.find("user_id", "1001");
    }

    @Test
    public void dashboardCardOpensItsOfferPagesAndBackReturns() throws Exception {
        // pick 0 opens the first dashboard card; the offer page is itself an activity here, so
        // top() returns AppDetailFragment.
        Device device = new Device().run("launch", "pick 0");
        assertEquals(AppDetailFragment.class, device.top().getClass());
        String screen = device.screen();
        assertTrue(screen, screen.contains("Earn 20 Points /₹ 2") && screen.contains("Download Now"));

        device.run("tap imageRight");
        // imageRight and imageLeft move the pager by one page, from 0 to 1 and back to 0.
        assertEquals(1, ((AppDetailFragment) device.top()).pager.getCurrentItem());
        device.run("tap imageLeft");
        assertEquals(0, ((AppDetailFragment) device.top()).pager.getCurrentItem());
        device.run("tap redeembtn");
        assertEquals(RedeemActivity.class, device.top().getClass());
        // Two backs are needed: one leaves RedeemActivity, the next leaves the offer page.
        device.run("back", "back");
        assertEquals(Login.class, device.top().getClass());
    }

    @Test
    public void cardOfAnEarnedInstalledOrOfflineOfferShowsItsDialog() throws Exception {
        // Card 2 is an offer already earned; after its app is installed, card 0 reports the
        // install; once online is false, card 1 shows the no-network message instead of opening.
        Device device = new Device().run("launch", "pick 2");
        assertTrue(device.screen().contains("You have already earned points using this app."));
        device.run("tap OK", "install com.example.quicknews", "pick 0");
        assertTrue(device.screen().contains("You have already installed this app."));
        Phone.online(false);
        device.run("tap OK", "pick 1");
        assertTrue(device.screen().contains(app.getString(R.string.no_network_connection)));
    }

    @Test
    public void earningAnOfferRecordsTheClickAndCreditsItOnceTheAppIsInstalled() throws Exception {
        Device device = new Device().run("launch", "pick 0", "tap Download Now");
        assertTrue(device.screen().contains(app.getString(R.string.you_will_be_redirect_browser)));
        device.run("tap OK");
        // The tracking link carries offer id 101 and user 1001, and the click is recorded on the
        // server under clicked before the app is installed.
        assertTrue(device.opened().contains("android.intent.action.VIEW http://api-server.example/track?app_id=101&user_id=1001"));
        assertTrue(asha().getJSONObject("clicked").has("101"));
        assertEquals(Login.class, device.top().getClass());

        // Returning before the app is installed credits nothing and leaves Login on top.
        device.run("return");
        assertEquals(Login.class, device.top().getClass());
        device.run("install com.example.quicknews", "open com.example.quicknews", "return");
        assertTrue(device.screen().contains("Points has been added to your account successfully."));
        // Offer 101 is the 20 point card, so reaching 170 means the user started with 150; the
        // same total is kept in UserCredit as a string.
        assertEquals(170, asha().getInt("earned"));
        assertEquals("170", prefs().getString("UserCredit", ""));
        device.run("tap OK");
        assertEquals(Login.class, device.top().getClass());
    }

    @Test
    public void offerWithoutOfferIdGoesToTheStore() throws Exception {
        // Card 1 has no offer id, so confirming opens the store details page instead of a tracking
        // link.
        Device device = new Device().run("launch", "pick 1", "tap Register Now", "tap OK");
        assertTrue(device.opened().contains("android.intent.action.VIEW market://details?id=com.example.fittrack"));
    }

    @Test
    public void finishedCampaignOrInstalledAppIsNotSent() throws Exception {
        Device device = new Device().run("launch", "pick 0", "tap Download Now");
        // app_status is changed after the dialog appears but before OK, so the over-campaign
        // message shows the status is read on confirm, not when the card opened; 0 marks the
        // campaign as over.
        Api.offer("101").put("app_status", "0");
        device.run("tap OK");
        assertTrue(device.screen().contains(app.getString(R.string.sorry_compaign_over)));

        // Installing the target app between Register Now and OK gives the already-earned message
        // instead of sending the user on.
        device.run("tap OK", "pick 0", "tap Register Now", "install com.example.fittrack", "tap OK");
        assertTrue(device.screen().contains(app.getString(R.string.elready_earned_credits)));
    }

    @Test
    public void secondCreditedAppSendsTheSecondDownloadEvent() throws Exception {
        // One earlier credit in credit_log makes this credit the second, which must set the
        // secondCall flag.
        asha().put("credit_log", new JSONArray().put(new JSONObject().put("app_id", "103").put("credits", "40")
                .put("date", "2026-12-01 09:30:00")));
        Device device = new Device().run("launch", "pick 0", "tap Download Now", "tap OK",
                "install com.example.quicknews", "return");
        assertTrue(prefs().getBoolean("secondCall", false));
        device.run("tap OK");
    }

    @Test
    public void sharingAnOfferUsesTheAppsOnThePhone() throws Exception {
        // The first share button only toasts when its app is missing; commonshare falls back to a
        // system chooser, found as the last opened intent.
        Device device = new Device().run("launch", "pick 0", "tap whatsapp");
        assertEquals("Whatsapp Not installed", ShadowToast.getTextOfLatestToast());
        device.run("tap commonshare");
        assertTrue(device.opened().get(device.opened().size() - 1).startsWith("android.intent.action.CHOOSER"));
    }

    @Test
    public void offerLinkAndOfferPushOpenThatOffer() throws Exception {
        // The last path segment is the offer id; 110 opens that offer's page.
        Device device = new Device().run("launch", "view http://www.offers.example/offer/110");
        assertEquals(AppDetailFragment.class, device.top().getClass());
        assertTrue(device.screen().contains("Install Cricket Live from the store."));

        device.run("back");
        // The push payload is a JSON string under com.parse.Data; action offer with Offer 112
        // opens that offer, while a push with no data leaves Login on top.
        device.open(new Intent(app, CustomPush.class).putExtra("com.parse.Data", "{\"Offer\":\"112\",\"action\":\"offer\"}"));
        device.run("wait");
        assertEquals(AppDetailFragment.class, device.top().getClass());
        assertTrue(device.screen().contains("Install Learn English from the store."));

        device.open(new Intent(app, CustomPush.class));
        device.run("wait");
        assertEquals(Login.class, device.top().getClass());
    }

    @Test
    public void retentionOfferOpenedFromItsPageEarnsAgain() throws Exception {
        // With the app already installed, card 3 is a retention offer: tapping linearLayout6
        // launches the app and credits 50 points, taking 150 to 200 on the server and in
        // UserCredit.
        Device device = new Device().run("launch", "install com.example.wordplay", "tap Menu", "tap Dashboard", "pick 3",
                "tap linearLayout6");
        assertTrue(device.opened().contains("app com.example.wordplay"));
        assertEquals(200, asha().getInt("earned"));
        assertEquals("200", prefs().getString("UserCredit", ""));
    }
}
