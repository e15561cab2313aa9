/*
 * Robolectric tests that drive the main Login screen through scripted Device commands and check
 * which page the drawer menu, app links and the action bar lead to. Most checks read the fragment
 * held in content_frame through page(), so they assume Login is still the top activity when they
 * look. The push-message tests open NotificationActivity directly with an intent. The last test
 * writes the tracking preference and reads the analytics opt-out flag back after each write.
 */
package com.torvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.analytics.tracking.android.GoogleAnalytics;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import standin.Device;
import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {
    /**
     * Fetched again before every test, so intents and preferences always use the current test's
     * application context.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Casts the top activity to Login, so calling this while another activity such as
     * RedeemActivity is on top would throw ClassCastException; every menu page replaces the
     * fragment in the one content_frame.
     */
    private static android.support.v4.app.Fragment page(Device device) {
        return ((Login) device.top()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void helpWalksTheFiveHintsOverTheHelpPage() throws Exception {
        Device device = new Device().run("launch", "tap Menu", "tap Help");
        assertTrue(page(device) instanceof HelpImageFragment);
        // Each of the five hint images must be on screen before the tap that moves on to the next;
        // after the fifth tap no dialog is left open.
        for (String step : new String[] {"stepone", "steptwo", "stepthree", "stepfour", "stepfive"}) {
            assertTrue(device.screen(), device.screen().contains("[image " + step + "]"));
            device.run("tap fullLayout");
        }
        assertNull(Device.dialog());
    }

    @Test
    public void termsAndPrivacyPagesLoadTheirWebPages() throws Exception {
        Device device = new Device().run("launch", "tap Menu", "tap Terms and Conditions");
        assertTrue(page(device) instanceof TermsFragment);
        assertTrue(device.screen().contains("[web] Terms and Conditions"));
        // The loading indicator must be hidden once the page shows its web content, not merely
        // while the fragment is attached.
        assertEquals(android.view.View.GONE, device.find("progressBar1").getVisibility());

        device.run("tap Menu", "tap Privacy Policy");
        assertTrue(page(device) instanceof com.torvoto.fragments.PrivacyFragment);
        assertTrue(device.screen().contains("[web] Privacy Policy"));
    }

    @Test
    public void actionBarHomeTogglesTheDrawer() throws Exception {
        Login login = (Login) new Device().run("launch").top();
        // The home item is passed straight to onOptionsItemSelected rather than tapped, so two
        // calls must open drawerContainer and then close it again.
        login.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(android.view.View.VISIBLE, login.drawerContainer.getVisibility());
        login.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(android.view.View.GONE, login.drawerContainer.getVisibility());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        Device device = new Device().run("launch", "tap Menu", "tap Rate our App");
        assertEquals(Arrays.asList("android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.torvoto"),
                device.opened());
    }

    @Test
    public void appLinksOpenTheNamedPage() throws Exception {
        // Link paths map to pages: help and any unknown path both fall back to
        // EarnCreditsFragment, while redeem and myprofile leave Login and put RedeemActivity on
        // top.
        Device device = new Device().run("launch", "view http://www.app.example/termsandcondition");
        assertTrue(page(device) instanceof TermsFragment);
        device.run("view https://www.app.example/privacy");
        assertTrue(page(device) instanceof com.torvoto.fragments.PrivacyFragment);
        device.run("view http://www.app.example/redeemhistory");
        assertTrue(page(device) instanceof RedeemFragment);
        device.run("view http://www.app.example/invitetoearn");
        assertTrue(page(device) instanceof InviteToEarnFragment);
        device.run("view http://www.app.example/pointshistory");
        assertTrue(page(device) instanceof DownloadedAppActivity);
        device.run("view http://www.app.example/help");
        assertTrue(page(device) instanceof EarnCreditsFragment);
        device.run("view http://www.app.example/somethingelse");
        assertTrue(page(device) instanceof EarnCreditsFragment);
        device.run("view http://www.app.example/redeem");
        assertEquals(RedeemActivity.class, device.top().getClass());
        // back first leaves RedeemActivity, so the myprofile link is handled from Login and still
        // ends on RedeemActivity.
        device.run("back", "view http://www.app.example/myprofile");
        assertEquals(RedeemActivity.class, device.top().getClass());
    }

    @Test
    public void pushScreenShowsEachMessage() throws Exception {
        Device device = new Device().run("launch");
        device.open(new Intent(app, NotificationActivity.class).putExtra("name", "Asha").putExtra("email", "asha@mail.example"));
        // The first wait lets the activity finish its start-up before the message is sent; the
        // second lets the message reach lblMessage.
        device.run("wait");
        ServerConfig.sendDisplayMessage(app, "Your recharge is done");
        device.run("wait");
        assertTrue(((TextView) device.find("lblMessage")).getText().toString().contains("Your recharge is done"));
    }

    @Test
    public void pushScreenOfflineShowsTheConnectionAlert() throws Exception {
        Device device = new Device().run("launch");
        // Going offline before the screen opens makes it show the connection alert instead of the
        // message list.
        Phone.online(false);
        device.open(new Intent(app, NotificationActivity.class));
        device.run("wait");
        assertTrue(device.screen().contains("Please connect to working Internet connection"));
    }

    @Test
    public void trackingPreferenceSetsTheOptOut() {
        System.gc();
        // commit() writes synchronously, so the opt-out has already changed when getAppOptOut() is
        // read; true in the preference means opting out, false opts back in.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("trackingPreference", true).commit();
        assertTrue(GoogleAnalytics.getInstance(app).getAppOptOut());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("trackingPreference", false).commit();
        assertEquals(false, GoogleAnalytics.getInstance(app).getAppOptOut());
    }
}
