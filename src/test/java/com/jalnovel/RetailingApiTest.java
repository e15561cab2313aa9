/*
 * Checks `RetailingApi` against the `Server`, `Phone` and `Sdk` helpers under Robolectric. It
 * covers the order and contents of submitted events, one-time push token registration and
 * re-sending after a token refresh, a profile computed from the events, treating only a 204 answer
 * as success, re-fetching the ANA home document only when a link is missing, and retry with
 * backoff after a failed token registration. Background work runs only when `Phone.runStarted` or
 * `Phone.run` is called, so each test drives those calls itself.
 */
package com.jalnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gms.iid.InstanceID;
import com.jalnovel.apiconnector.ANAClientAPI;
import com.jalnovel.apiconnector.util.ClientConstants;
import com.jalnovel.apiconnector.util.ClientUtil;
import com.jalnovel.messaging.MyInstanceIDListenerService;
import com.jalnovel.messaging.RegistrationIntentService;
import com.jalnovel.retailing.RestApiBridge;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.Sdk;
import standin.Server;
import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class RetailingApiTest {
    private Application app;

    /**
     * The server starts once for the whole class, so its request log and stored events build up
     * across tests.
     */
    @BeforeClass
    public static void startServer() {
        Server.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The phone is booted again for each test, while the application object comes fresh from
        // Robolectric.
        Phone.boot();
    }

    private RetailingApi newApi() {
        return new RetailingApi(app, "YOUR_RETAILING_API_KEY", "com.torvoto");
    }

    /**
     * Reads the flag that the registration code writes to the default shared preferences once the
     * token reaches the server.
     */
    private boolean tokenSent() {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false);
    }

    private static String device() {
        // The device id is whatever the client stored under its device-id header key, so events
        // and tokens are looked up under the same id the client sends.
        return ClientUtil.getValue(ClientConstants.HEADER_DEVICEIDKEY);
    }

    /**
     * Counts logged requests by prefix; the trailing space in callers' strings keeps longer paths
     * from matching.
     */
    private static int count(String request) {
        int n = 0;
        for (String line : Server.requests()) {
            if (line.startsWith(request)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void submittedEventsReachTheServerInOrder() throws Exception {
        RetailingApi api = newApi();
        // `submitEvent` returns a number that grows with each submission, here 1 then 2. Nothing
        // is sent until `runStarted` runs the queued work.
        assertEquals(1, api.submitEvent(new Event("Redeem", new Date(), "user-id:7")));
        assertEquals(2, api.submitEvent(new Event(Event.EventType.APP_STARTED)));
        Phone.runStarted();

        List<JSONObject> events = Sdk.events(device());
        // The two events are read from the end of the stored list because earlier tests may have
        // left events under the same device.
        assertEquals("Redeem", events.get(events.size() - 2).getString("event"));
        assertEquals("user-id:7", events.get(events.size() - 2).getString("attributes"));
        assertEquals("APP_STARTED", events.get(events.size() - 1).getString("event"));
        // Non-ASCII text (Devanagari and the rupee sign) must reach the server unchanged.
        api.submitEvent(new Event("Redeem", new Date(), "रिचार्ज ₹50"));
        Phone.runStarted();
        events = Sdk.events(device());
        assertEquals("रिचार्ज ₹50", events.get(events.size() - 1).getString("attributes"));
        try {
            // A null event must be rejected at once with IllegalArgumentException.
            api.submitEvent(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void constructionRegistersThePushTokenOnce() throws Exception {
        newApi();
        // Building the API starts token registration in the background; it finishes only when the
        // started work runs.
        Phone.runStarted();
        assertTrue(tokenSent());
        String token = InstanceID.getInstance(app).getToken(app.getString(com.torvoto.R.string.gcm_project_number), "GCM", null);
        assertEquals(token, Sdk.token(device()));

        newApi();
        // A second construction must start no work at all, because the token is already marked as
        // sent.
        assertEquals(0, Phone.runStarted());

        // A token refresh clears the sent flag, and exactly one background job then sends the
        // token again and sets the flag.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        assertFalse(tokenSent());
        assertEquals(1, Phone.runStarted());
        assertTrue(tokenSent());
    }

    @Test
    public void computedProfileFollowsTheSubmittedEvents() throws Exception {
        newApi().submitEvent(new Event("Redeem", new Date(), "user-id:7"));
        Phone.runStarted();

        JSONObject profile = ANAClientAPI.computeProfile().getJSONObject("customerProfile");
        List<JSONObject> events = Sdk.events(device());
        // The profile's eventCount is a string and must equal the number of events the server
        // holds for this device.
        assertEquals(String.valueOf(events.size()), profile.getString("eventCount"));
        assertEquals("Redeem", profile.getString("lastEvent"));
        assertFalse("non-spender".equals(profile.getString("jalnovelSpendingSegment")));
    }

    @Test
    public void submitEventsCountsOnlyA204AsSuccess() throws Exception {
        newApi().submitEvent(new Event(Event.EventType.APP_STOPPED));
        Phone.runStarted();
        String events = ClientUtil.getValue(ClientConstants.SUBMIT_EVENTS);
        // The submit address is swapped for the compute-profile address, which answers 200. The
        // call must fail with IOException because only 204 counts as sent. The finally block
        // restores the address for later tests.
        ClientUtil.setValue(ClientConstants.SUBMIT_EVENTS, ClientUtil.getValue(ClientConstants.COMPUTE_PROFILE));
        try {
            ANAClientAPI.submitEvent(new Event(Event.EventType.APP_STOPPED).getJsonRepresentation().toString());
            fail("a 200 answer counted as sent");
        } catch (Exception e) {
            assertTrue(e instanceof IOException);
        } finally {
            ClientUtil.setValue(ClientConstants.SUBMIT_EVENTS, events);
        }
    }

    @Test
    public void anaHomeDocIsFetchedAgainOnlyWhileALinkIsMissing() throws Exception {
        newApi().submitEvent(new Event(Event.EventType.APP_STARTED));
        Phone.runStarted();
        // The ANA document is fetched at least once while the first event is sent; this count is
        // the baseline.
        int fetched = count("GET api-server.example/dp/ana ");

        // With every link already known, asking for the document again must not fetch it.
        ANAClientAPI.getANAHomeDoc();
        assertEquals(fetched, count("GET api-server.example/dp/ana "));

        // Removing one link forces exactly one fetch, and that fetch stores the link again.
        ClientUtil.setValue(ClientConstants.COMPUTE_PROFILE, null);
        ANAClientAPI.getANAHomeDoc();
        assertEquals(fetched + 1, count("GET api-server.example/dp/ana "));
        assertNotNull(ClientUtil.getValue(ClientConstants.COMPUTE_PROFILE));
    }

    @Test
    public void failedTokenRegistrationIsRetriedWithBackoff() throws Exception {
        String home = RestApiBridge.HOMEDOC_API;
        // A base address with no server behind it makes token registration fail. It is restored in
        // finally so later tests reach the server.
        RestApiBridge.getInstance().setBaseURL("http://api-server.example/missing");
        try {
            newApi();
            Phone.runStarted();
        } finally {
            RestApiBridge.getInstance().setBaseURL(home);
        }
        assertFalse(tokenSent());

        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The first retry must be scheduled within the next second, and its intent must record one
        // failed attempt.
        long delay = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(delay > 0 && delay <= 1000);
        Intent retry = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals(1, retry.getIntExtra("com.your.package.EXTRA_FAILED_ATTEMPTS", 0));

        // Running the service with the saved retry intent, while the server is reachable again,
        // completes the registration.
        Phone.run(RegistrationIntentService.class, retry);
        assertTrue(tokenSent());
    }
}
