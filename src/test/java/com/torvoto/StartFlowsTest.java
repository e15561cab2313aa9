/*
 * Robolectric tests of what the app does from its launcher activity. They cover which screen a
 * known or an unknown phone reaches, the offline dialog, registration by mobile number and its
 * conflicts, email log-in with its checks and failures, the exit question on back, and push
 * messages. Each test drives the app through standin.Device and checks the top activity, the
 * screen text, toasts, myPrefs and the server records read through Api. A Device with no phone()
 * call keeps the default ANDROID_ID, which the assertions treat as account 1001's phone. NEW_PHONE
 * is an id the tests expect the server not to know, so it leads to registration.
 */
package com.torvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.Api;
import standin.Device;
import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartFlowsTest {
    private static final String NEW_PHONE = "0000111122223333";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Api.reset();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void knownDeviceOpensLoginWithItsProfileAndRegistersForPush() throws Exception {
        // Tapping Menu must bring the profile into view: the screen text has to hold the name, the
        // email and Dashboard together.
        Device device = new Device().run("launch", "tap Menu");

        assertEquals(Login.class, device.top().getClass());
        String screen = device.screen();
        assertTrue(screen, screen.contains("Asha Rao") && screen.contains("asha@mail.example") && screen.contains("Dashboard"));
        assertEquals("1001", prefs().getString("UserID", ""));
        assertEquals("10", prefs().getString("minimum_amount", ""));
        // The registration id that GCMRegistrar holds on this phone must be tied to user 1001 on
        // the server, so starting a known phone also registers it for push.
        assertEquals("1001", Api.pushUser(GCMRegistrar.getRegistrationId(app)).getString("user_id"));
    }

    @Test
    public void unknownDeviceOpensRegistration() throws Exception {
        Device device = new Device().phone(NEW_PHONE).run("launch");

        assertEquals(reg_pg.class, device.top().getClass());
        assertTrue(device.screen().contains("Verify your mobile number to start earning points."));
        // UserAlreadyTheir is expected to be true even though this phone is unknown and lands on
        // registration.
        assertTrue(prefs().getBoolean("UserAlreadyTheir", false));

        app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit().putString("regId", "APA91known").commit();
        // Seeds a registration id and a user, so registerForPush has both without a real GCM
        // registration. The wait line then lets Device.settle run the work it starts before the
        // server is checked.
        prefs().edit().putString("UserID", "1001").commit();
        ((reg_pg) device.top()).registerForPush();
        device.run("wait");
        assertEquals("1001", Api.pushUser("APA91known").getString("user_id"));
    }

    @Test
    public void offlineStartOffersOnlyToLeave() throws Exception {
        Phone.online(false);
        Device device = new Device().run("launch");

        // With the network off, only the no-network dialog appears; Exit leaves no activity on the
        // Device's stack.
        assertTrue(device.screen().contains(app.getString(R.string.no_network_connection)));
        device.run("tap Exit");
        assertEquals(null, device.top());
    }

    @Test
    public void registrationByMobileNumberOpensLogin() throws Exception {
        // 12345 has five digits and is refused with a toast before any screen changes. 9123456780
        // has ten digits, passes, and leads to ReferralCode, whose Skip opens Login.
        Device device = new Device().phone(NEW_PHONE).run("launch", "type mobile 12345", "tap Verify");
        assertEquals("Please enter a valid Mobile number.", ShadowToast.getTextOfLatestToast());

        device.run("type mobile 9123456780", "tap Verify");
        assertEquals(ReferralCode.class, device.top().getClass());
        device.run("tap Skip");
        assertEquals(Login.class, device.top().getClass());
        // The server record of the UserID the app saved must carry the number typed, so the saved
        // id belongs to the new account.
        assertEquals("9123456780", Api.find("user_id", prefs().getString("UserID", "")).getString("user_phone"));
    }

    @Test
    public void numberOfAnotherDeviceIsMovedHereOnRetry() throws Exception {
        Device device = new Device().phone(NEW_PHONE).run("launch", "type mobile 9876543210", "tap Verify");
        // 9876543210 is expected to belong to account 1001 on another device. OK on the dialog
        // moves the number to this phone and signs in as 1001.
        assertTrue(device.screen().contains("This mobile number is linked to another device."));

        device.run("tap OK");
        assertEquals(Login.class, device.top().getClass());
        assertEquals("1001", prefs().getString("UserID", ""));
    }

    @Test
    public void emailOfAnotherAccountShowsTheGreenDialogAndTheFormAgain() throws Exception {
        // Puts a Google account with Asha's email on the phone. The registration then meets an
        // email the server holds under another number, as the dialog text expects.
        Shadows.shadowOf(AccountManager.get(app)).addAccount(new Account("asha@mail.example", "com.google"));
        Device device = new Device().phone(NEW_PHONE).run("launch", "type mobile 9000000001", "tap Verify");
        assertTrue(device.screen().contains("This email id is already registered with another mobile number."));

        device.run("tap OK");
        // After OK the form is back: the part shown before verification is visible again, and the
        // part shown after it is gone.
        assertEquals(View.VISIBLE, device.find("beforeverify").getVisibility());
        assertEquals(View.GONE, device.find("afterverify").getVisibility());
    }

    @Test
    public void emailLogInChecksTheFormThenSignsIn() throws Exception {
        Device device = new Device().run("launch", "tap login");
        // An empty field and an address without a domain part get the same toast. A three-letter
        // password gets a toast that mentions the password.
        assertEquals("Please enter the email id that you used to register with us.", ShadowToast.getTextOfLatestToast());
        device.run("type editText1 asha@mail", "tap login");
        assertEquals("Please enter the email id that you used to register with us.", ShadowToast.getTextOfLatestToast());
        device.run("type editText1 asha@mail.example", "type editText2 abc", "tap login");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("password"));

        // Launching on the default phone already stores UserID 1001, so the key is removed first.
        // The value read afterwards can then only come from this log-in.
        prefs().edit().remove("UserID").commit();
        device.run("type editText2 secret12", "tap login");
        assertEquals("1001", prefs().getString("UserID", ""));
        // ManualLogin marks a sign-in made through the email form.
        assertEquals(true, prefs().getBoolean("ManualLogin", false));
    }

    @Test
    public void emailLogInOfflineOrUnknownShowsItsDialog() throws Exception {
        Device device = new Device().run("launch", "type editText1 nobody@mail.example", "type editText2 secret12");
        // The network goes off only after the fields are filled, so only the tap on login meets
        // it.
        Phone.online(false);
        device.run("tap login");
        assertTrue(device.screen().contains(app.getString(R.string.no_network_connection)));

        Phone.online(true);
        // Each case starts with OK on the previous dialog and a fresh launch, so the fields are
        // typed again. An email with no account gets enter_correct_email.
        device.run("tap OK", "launch", "type editText1 nobody@mail.example", "type editText2 secret12", "tap login");
        assertTrue(device.screen().contains(app.getString(R.string.enter_correct_email)));

        device.run("tap OK", "launch", "type editText1 asha@mail.example", "type editText2 secret12");
        ((Login) device.top()).apiUrl = "https://backend.example/missing";
        // Only this Login's apiUrl is pointed elsewhere; with it, a known email and password are
        // expected to end in the generic error.
        device.run("tap login");
        assertTrue(device.screen().contains(app.getString(R.string.sorry_something_wentwrong)));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        Device device = new Device().run("launch", "back");
        assertTrue(device.screen().contains("Do you want to exit?"));

        device.run("tap Cancel");
        // Cancel must leave no dialog showing. Back followed by OK then finishes the app and
        // leaves fragmentposition at "0".
        assertEquals(null, Device.dialog());
        device.run("back", "tap OK");
        assertEquals(null, device.top());
        assertEquals("0", prefs().getString("fragmentposition", ""));
    }

    @Test
    public void pushMessageIsShownAndItsNotificationOpensLogin() throws Exception {
        new Device().run("launch");
        // The push is delivered by running GCMIntentService with a RECEIVE intent whose message
        // extra holds the text.
        Phone.run(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setClass(app, GCMIntentService.class).putExtra("message", "New offers are waiting"));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification notification = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New offers are waiting", Shadows.shadowOf(notification).getContentText());
        // The notification's PendingIntent must carry an intent naming Login, so tapping the
        // notification opens that screen.
        Intent opens = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertNotNull(opens);
        assertEquals(Login.class.getName(), opens.getComponent().getClassName());
    }
}
