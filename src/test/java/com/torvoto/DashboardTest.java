/*
 * Drives the whole app through `Device` scripts ("launch", "tap ...", "pick n", "scroll") against
 * the `Api` and `Server` helpers. It checks dashboard paging, hiding of installed offers, the
 * pending list and its crediting, the earned tab and inbox, refresh, the referral banner and
 * redeem. `Api.reset` before each test restores the same users and offers, so numbers such as 110
 * pending and 210 credit start from the same data every time.
 */
package com.torvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;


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
import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Server data is reset per test because several tests change it, for example by adding
        // "clicked", "earned" or "app_status".
        Api.reset();
    }

    private static int requests(String part) {
        int n = 0;
        for (String line : Server.requests()) {
            // Counts by substring, so a short part also matches longer requests that contain it.
            n += line.contains(part) ? 1 : 0;
        }
        return n;
    }

    private static android.support.v4.app.Fragment page(Device device) {
        // Requires the top activity to be Login; the page is the fragment currently in its content
        // frame.
        return ((Login) device.top()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(Device device, String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void offersGridPagesToTheEndOfTheOffers() throws Exception {
        Device device = new Device().run("launch");
        assertTrue(page(device) instanceof EarnCreditsFragment);
        assertTrue(device.screen().contains("Quick News"));
        // Counts dashboard requests for the page that starts at 25, to see how many a scroll adds.
        int pages = requests("Dashboard/ {device_id=3f2a9c41d07be815, start=25");

        device.run("scroll");
        assertEquals(pages + 1, requests("Dashboard/ {device_id=3f2a9c41d07be815, start=25"));
        device.run("scroll", "scroll", "scroll");
        // Exactly one start=50 request must not be the form followed by "limit=25, user_id=1002";
        // the difference of the two counts isolates it.
        assertEquals(1, requests("start=50") - requests("start=50, limit=25, user_id=1002"));
        // No request for start=75 means paging stopped at the end of the offers even after more
        // scrolls.
        assertEquals(0, requests("start=75"));
        assertTrue(device.screen().contains("Home Decor"));
    }

    @Test
    public void installedOfferIsMarkedAndEmptyFirstPageShowsTheEnd() throws Exception {
        // An offer whose app is already installed must not be shown in the grid.
        Phone.install("com.example.quicknews");
        Device device = new Device().run("launch");
        assertTrue(device.screen(), !device.screen().contains("Quick News"));

        // Setting app_status "0" on offers 101 to 130 leaves the first page empty, which must show
        // the end-of-offers message.
        for (int id = 101; id <= 130; id++) {
            Api.offer(String.valueOf(id)).put("app_status", "0");
        }
        device.run("tap Menu", "tap Dashboard");
        assertTrue(device.screen().contains("No more offers right now. Check back soon!"));
    }

    @Test
    public void pendingOffersListTheStartedOffersWithTheirTotal() throws Exception {
        Device device = new Device().run("launch", "tap Pending");
        String screen = device.screen();
        // The total is checked on the same screen text as its label, here 110 for the listed
        // offers.
        assertTrue(screen, screen.contains("Total Pending Points:") && screen.contains("110"));
        assertTrue(screen.contains("Train Times") && screen.contains("Learn English"));

        device.run("pick 1");
        assertEquals(AppDetailFragment.class, device.top().getClass());
    }

    @Test
    public void installedPendingOfferIsLaunchedAndCreditedOnce() throws Exception {
        // Installing the pending offer's app and picking it launches the app and credits the user;
        // the stored credit becomes 210.
        Device device = new Device().run("launch", "install com.example.traintimes", "tap Pending", "pick 0");
        assertTrue(device.opened().contains("app com.example.traintimes"));
        assertTrue(device.screen().contains("Points has been added to your account successfully."));
        assertEquals("210", app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("UserCredit", ""));

        // Picking the same offer again must not credit twice and shows the already-earned message.
        device.run("tap OK", "pick 0");
        assertTrue(device.screen().contains("You have already earned Points using this app."));
    }

    @Test
    public void noPendingOffersOrNoNetworkShowTheirMessages() throws Exception {
        // An empty "clicked" object for user 1001 means nothing is pending.
        Api.find("user_id", "1001").put("clicked", new JSONObject());
        Device device = new Device().run("launch", "tap Pending");
        assertTrue(device.screen().contains("You do not have any pending downloads."));

        // With the phone offline, moving back to Pending shows the network message instead of a
        // list.
        Phone.online(false);
        device.run("tap Offers", "tap Pending");
        assertTrue(device.screen().contains(app.getString(R.string.no_network_connection)));
    }

    @Test
    public void refreshShowsTheServersBalance() throws Exception {
        Device device = new Device().run("launch");
        // The balance changes on the server after launch, so only a refresh can show 480.
        Api.find("user_id", "1001").put("earned", 480);
        device.run("tap refresh");
        assertEquals("480", text(device, "profilepoints"));
        // The value is checked both through the device finder and on the top activity's own view.
        assertEquals("480", ((TextView) device.top().findViewById(R.id.profilepoints)).getText().toString());
    }

    @Test
    public void referralBannerClosesOrOpensTheInvitePage() throws Exception {
        // Tapping X must hide the referral banner.
        Device device = new Device().run("launch", "tap X");
        assertTrue(!device.screen().contains("Invite your friends and earn more points!"));

        device.run("tap Menu", "tap Dashboard", "tap Invite your friends and earn more points!");
        assertTrue(page(device) instanceof InviteToEarnFragment);
        assertEquals("ASHA42", text(device, "yourreferralcode"));
        device.run("tap shareimage1");
        // Sharing through an app that is not installed gives a toast; the general share opens a
        // chooser intent.
        assertEquals("Whatsapp Not installed", ShadowToast.getTextOfLatestToast());
        device.run("tap shareimage4");
        assertTrue(device.opened().get(device.opened().size() - 1).startsWith("android.intent.action.CHOOSER"));
    }

    @Test
    public void earnedTabListsCreditsAndInbox() throws Exception {
        Device device = new Device().run("launch", "tap Pending", "tap Earned");
        String screen = device.screen();
        assertTrue(screen, screen.contains("Cook Book: 40 Points"));
        assertTrue(screen.contains("Welcome to TorvoTo!"));
        // `makeHttpRequest` must return a result for the reachable inbox and null, not an
        // exception, for a host that cannot be resolved.
        JsonParser parser = new JsonParser();
        java.util.List<org.apache.http.message.BasicNameValuePair> query = java.util.Collections.singletonList(
                new org.apache.http.message.BasicNameValuePair("user_id", "1001"));
        assertTrue(parser.makeHttpRequest("https://app.example/index.php/Api/Inbox/", "GET", query) != null);
        assertEquals(null, parser.makeHttpRequest("https://nosuchhost.invalid/Inbox/", "GET", query));

        // The tab is left before going offline so that returning to Earned reloads it without a
        // network.
        device.run("tap Pending");
        Phone.online(false);
        device.run("tap Earned");
        assertTrue(device.screen().contains(app.getString(R.string.no_network_connection)));
    }

    @Test
    public void redeemFooterOpensRedeem() throws Exception {
        // The footer's redeem button must open the redeem activity.
        Device device = new Device().run("launch", "tap redeembtn");
        assertEquals(RedeemActivity.class, device.top().getClass());
    }
}
