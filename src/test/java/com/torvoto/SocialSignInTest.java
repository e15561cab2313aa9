/*
 * Robolectric tests of Facebook and Google sign-in. Each test drives the app through
 * standin.Device with a launch and a tap on a sign-in button. It then checks the top activity, the
 * screen text, the myPrefs values and the records that Api returns. A test that needs a particular
 * social identity writes it as JSON to a temp file and points the standin.identity system property
 * at that file. tearDown puts back the value the property had when the test object was made.
 */
package com.torvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Api;
import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
    /**
     * Read once when the test object is made, so it holds the property's value from before any
     * test here changes it; tearDown writes this value back.
     */
    private final String identity = System.getProperty("standin.identity");
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Api.reset();
    }

    @After
    public void tearDown() {
        System.setProperty("standin.identity", identity);
    }

    /**
     * Every call makes a new file and repoints the property, so a second call in the same test
     * switches the identity for the next Device that is launched.
     */
    private static void identity(String json) throws Exception {
        File file = File.createTempFile("identity", ".json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.identity", file.getPath());
    }

    /**
     * A missing key reads as "", so an assertion against "" cannot tell an unset key from an empty
     * value.
     */
    private String pref(String key) {
        return app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString(key, "");
    }

    @Test
    public void facebookSignUpCreatesTheAccountAndKeepsItsOffers() throws Exception {
        // There is no identity() call here, so this runs with whatever standin.identity named
        // before the test; the names, ids and image below come from that identity.
        Device device = new Device().run("launch", "tap login_button");

        assertEquals(RedeemActivity.class, device.top().getClass());
        assertEquals("Meera Nair", Api.find("user_fb_id", "100004321987654").getString("user_name"));
        assertEquals(Api.find("user_fb_id", "100004321987654").getString("user_id"), pref("UserID"));
        assertEquals("http://api-server.example/images/facebook-meera.png", pref("UserImage"));
        // Flags 0 is SQLiteDatabase.OPEN_READWRITE. The 29 rows in offers show that the sign-up
        // also filled the app's local torvoto.db with the offer list.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("torvoto.db").getPath(), null, 0);
        assertEquals(29, android.database.DatabaseUtils.queryNumEntries(db, "offers"));
    }

    @Test
    public void facebookSignsInTheAccountWithThatEmail() throws Exception {
        identity("{\"facebook\":{\"id\":\"42\",\"first_name\":\"Asha\",\"last_name\":\"Rao\",\"email\":\"asha@mail.example\","
                + "\"picture\":\"http://api-server.example/images/a.png\"}}");
        // Asha's email already belongs to account 1001, so the expected result is a sign-in to
        // 1001 with Facebook id 42 added to that account, not a new account.
        new Device().run("launch", "tap login_button");
        assertEquals("1001", pref("UserID"));
        assertEquals("42", Api.find("user_id", "1001").getString("user_fb_id"));
    }

    @Test
    public void facebookIdentityWithoutEmailOrWithATakenEmailIsRefused() throws Exception {
        identity("{\"facebook\":{\"id\":\"43\",\"first_name\":\"No\",\"last_name\":\"Mail\",\"picture\":\"x\"}}");
        // Each case launches a new Device after its own identity() call. A missing email is
        // expected to give the generic error text.
        Device device = new Device().run("launch", "tap login_button");
        assertTrue(device.screen().contains(app.getString(R.string.sorry_something_wentwrong)));

        identity("{\"facebook\":{\"id\":\"44\",\"first_name\":\"Ravi\",\"last_name\":\"K\",\"email\":\"ravi@mail.example\","
                + "\"picture\":\"x\"}}");
        device = new Device().run("launch", "tap login_button");
        assertTrue(device.screen().contains(app.getString(R.string.email_already_registered)));
        // After OK on the already-registered dialog no activity is left on the Device's stack, so
        // the app has finished all its screens.
        device.run("tap OK");
        assertEquals(null, device.top());
    }

    @Test
    public void pictureAuthenticationErrorIsReported() throws Exception {
        identity("{\"facebook\":{\"id\":\"45\",\"first_name\":\"Err\",\"last_name\":\"Or\",\"email\":\"err@mail.example\","
                + "\"picture_error\":\"AUTHENTICATION_RETRY\"}}");
        Device device = new Device().run("launch", "tap login_button");
        // The picture error code must show up twice: as the Facebook-failed message on screen, and
        // inside the user_device_id field of the first error record.
        assertTrue(device.screen().contains("Facebook login failed, please try again."));
        assertTrue(Api.errors().get(0).getString("user_device_id").contains("AUTHENTICATION_RETRY"));
    }

    @Test
    public void googleSignInChoosesTheAccountAndSignsUp() throws Exception {
        Device device = new Device().run("launch", "tap sign_in_button");

        // Google sign-in is expected to end on Login, not on RedeemActivity as Facebook sign-up
        // does; the stored image URL carries a sz=150 query.
        assertEquals(Login.class, device.top().getClass());
        assertEquals("Kiran Das", Api.find("user_gplus_id", "112233445566778899").getString("user_name"));
        assertEquals("kiran@mail.example", pref("UserEmail"));
        assertEquals("http://api-server.example/images/google-kiran.png?sz=150", pref("UserImage"));
    }

    @Test
    public void googleErrorsShowThePlayServicesDialogs() throws Exception {
        identity("{\"google\":{\"connection_error\":8}}");
        Device device = new Device().run("launch", "tap sign_in_button");
        assertTrue(device.screen().contains(app.getString(R.string.play_services_error)));
        // mSignInProgress must be back at 0 whether the dialog is closed by its button or by back,
        // which Device sends to an open dialog first. Error 1 gets a message with its code in
        // place of the play_services_error text.
        device.run("tap Close");
        assertEquals(0, ((Login) device.top()).mSignInProgress);

        identity("{\"google\":{\"connection_error\":1}}");
        device = new Device().run("launch", "tap sign_in_button");
        assertTrue(device.screen().contains("Google Play services error 1"));
        device.run("back");
        assertEquals(0, ((Login) device.top()).mSignInProgress);
    }
}
