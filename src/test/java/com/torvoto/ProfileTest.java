/*
 * Robolectric tests of EditProfileActivity, reached from the drawer, plus the referral screen
 * shown for a new phone and the support form behind Help. They type into named fields, tap update,
 * then read the latest toast or the dialog text and check that the server record in Api and the
 * myPrefs preferences changed together. Validation tests depend on the order the checks run: each
 * step fixes the field that failed before the next error can appear. Api is reset before each test
 * because several tests change users 1001 and 1000.
 */
package com.torvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;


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
public class ProfileTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Api.reset();
    }

    /**
     * Fails at once if some other activity came up, so every test that uses it starts on the edit
     * screen.
     */
    private Device profile() throws Exception {
        Device device = new Device().run("launch", "tap Menu", "tap profile");
        assertEquals(EditProfileActivity.class, device.top().getClass());
        return device;
    }

    /**
     * ShadowToast keeps only the latest toast, so a script that shows none would return an earlier
     * message; callers always expect a new one.
     */
    private static String toastAfter(Device device, String... script) throws Exception {
        device.run(script);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void profileShowsTheStoredUserAndUpdatesIt() throws Exception {
        Device device = profile();
        String screen = device.screen();
        // The form is filled from the stored user, with the birth date shown as dd-MM-yyyy.
        assertTrue(screen, screen.contains("asha@mail.example") && screen.contains("9876543210") && screen.contains("12-04-1990"));

        // Only the name changes; the update has to reach both the server record and the UserName
        // preference.
        device.run("type nam Asha R", "tap update");
        assertTrue(device.screen().contains(app.getString(R.string.acc_update_success)));
        assertEquals("Asha R", Api.find("user_id", "1001").getString("user_name"));
        assertEquals("Asha R", app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("UserName", ""));
        // The password kept on the device must not contain the plain text, while the server record
        // holds it as typed.
        assertFalse(app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("UserPassword", "").contains("secret12"));
        assertEquals("secret12", Api.find("user_id", "1001").getString("user_password"));
    }

    @Test
    public void updateChecksTheFormInOrder() throws Exception {
        Device device = profile();
        // An empty name is checked first; the email field is then set directly rather than typed,
        // so each email case is tried with a valid name.
        assertEquals("Enter your Name", toastAfter(device, "type nam", "tap update"));
        ((TextView) device.find("email")).setText("");
        assertEquals("Enter your Email ID", toastAfter(device, "type nam Asha", "tap update"));
        ((TextView) device.find("email")).setText("asha@mail");
        assertEquals("Enter valid Email ID", toastAfter(device, "tap update"));
        ((TextView) device.find("email")).setText("asha@mail.example");
        assertEquals("Enter your Mobile No", toastAfter(device, "type mobile", "tap update"));
        // Five digits fail the ten-digit rule only after the mobile field is no longer empty.
        assertEquals("Enter a valid 10-digit mobile number", toastAfter(device, "type mobile 98765", "tap update"));

        device.run("type mobile 9876543210", "tap dob");
        DatePickerDialog picker = (DatePickerDialog) Device.dialog();
        // The picker accepts 2100 and shows 01-01-2100 after the wait, but update rejects that
        // date.
        picker.updateDate(2100, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.run("wait");
        assertEquals("01-01-2100", ((TextView) device.find("dob")).getText().toString());
        assertEquals("Enter Valid Date", toastAfter(device, "tap update"));
    }

    @Test
    public void passwordRulesComeLast() throws Exception {
        Device device = profile();
        // Password checks come after every other field is valid: the current password must match,
        // then new and confirm must be filled, equal and at least six characters; abc fails on
        // length only once it also matches confirm.
        assertEquals("Enter valid password", toastAfter(device, "type currentpassword wrong", "tap update"));
        // The expected text starts with a tab, so the comparison matches the app's message
        // exactly.
        assertEquals("\tEnter new Password", toastAfter(device, "type currentpassword secret12", "tap update"));
        assertEquals("Enter confirm Password", toastAfter(device, "type newpassword abcdefg", "tap update"));
        assertEquals("A password mismatch has been detected", toastAfter(device, "type confirmpassword abcdefx", "tap update"));
        assertEquals("Your password should be minimum 6 character",
                toastAfter(device, "type newpassword abc", "type confirmpassword abc", "tap update"));
        device.run("type newpassword abcdefg", "type confirmpassword abcdefg", "tap update");
        assertEquals("abcdefg", Api.find("user_id", "1001").getString("user_password"));
    }

    @Test
    public void eachServerAnswerShowsItsDialog() throws Exception {
        Device device = profile();
        // Every tap of update ends in a server answer shown as a dialog; back closes it before the
        // next try.
        device.run("type referralcode NOSUCH", "tap update");
        assertTrue(device.screen().contains("Invalid Refrral Code"));
        device.run("back", "type referralcode RAVI77", "tap update");
        assertTrue(device.screen().contains(app.getString(R.string.acc_update_success)));
        // A valid referral code credits user 1000, who reaches 350 points.
        assertEquals(350, Api.find("user_id", "1000").getInt("earned"));

        ((TextView) device.find("email")).setText("ravi@mail.example");
        // The email is changed to one already held by another user, so the server refuses it.
        device.run("back", "tap update");
        assertTrue(device.screen().contains("Email already registered"));
        ((EditProfileActivity) device.top()).userId = "9999";
        // userId was set just above to an id with no server record, giving the not-updated answer.
        device.run("back", "tap update");
        assertTrue(device.screen().contains(app.getString(R.string.acc__not_update)));
        Phone.online(false);
        device.run("back", "tap update");
        assertTrue(device.screen().contains(app.getString(R.string.no_network_connection)));
    }

    @Test
    public void newPictureIsUploadedAndShown() throws Exception {
        // Tapping the image offers a gallery choice; PhotoPickerActivity returns on Done, and the
        // cropped bitmap then arrives with request code 2 in the data extra.
        Device device = profile().run("tap profileimage");
        assertTrue(device.screen().contains("Select from gallery"));
        device.run("tap Select from gallery");
        assertEquals(PhotoPickerActivity.class, device.top().getClass());
        device.run("tap Done");
        assertEquals(EditProfileActivity.class, device.top().getClass());

        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Shadows.shadowOf(device.top()).callOnActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        device.run("wait");
        String picture = Api.find("user_id", "1001").getString("user_profile_pic");
        // The server names the upload after user 1001, and the same address is copied into
        // UserImage.
        assertTrue(picture, picture.startsWith("http://api-server.example/images/profile1001"));
        assertEquals(picture, app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("UserImage", ""));
    }

    @Test
    public void headerButtonsGoBackRefreshAndRedeem() throws Exception {
        Device device = profile();
        // Changing earned on the server and then tapping refresh must show 400, so the header
        // value comes from the server, not from the preferences.
        Api.find("user_id", "1001").put("earned", 400);
        device.run("tap refresh");
        assertEquals("400", ((TextView) device.find("profilepoints")).getText().toString());
        device.run("tap redeembtn");
        assertEquals(RedeemActivity.class, device.top().getClass());
        device.run("back", "tap homeback");
        assertEquals(Login.class, device.top().getClass());
    }

    @Test
    public void newUserMeetsTheReferralCodeScreen() throws Exception {
        // An unknown device id and mobile number lead to ReferralCode after Verify instead of
        // Login.
        Device device = new Device().phone("0000111122223333").run("launch", "type mobile 9123456780", "tap Verify");
        assertEquals(ReferralCode.class, device.top().getClass());
        // A blank code and the user's own invite code give the same message; an unknown code gives
        // a different one.
        assertEquals("Enter a valid referral code. ", toastAfter(device, "tap Submit"));
        String own = app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("UserInviteCode", "");
        assertEquals("Enter a valid referral code. ", toastAfter(device, "type editText2 " + own, "tap Submit"));
        assertEquals("Invalid referral code", toastAfter(device, "type editText2 NOSUCH", "tap Submit"));

        // A valid code takes the user back to Login, credits user 1001 up to 200 points, and
        // records 1001 as referred_by on the new user.
        device.run("type editText2 ASHA42", "tap Submit");
        assertEquals(Login.class, device.top().getClass());
        assertEquals(200, Api.find("user_id", "1001").getInt("earned"));
        assertEquals("1001", Api.find("user_phone", "9123456780").getString("referred_by"));
    }

    @Test
    public void supportRequestIsSentFromTheHelpPage() throws Exception {
        // Five taps of fullLayout pass the five help hints before Contact support can be tapped;
        // Send with no message only toasts.
        Device device = new Device().run("launch", "tap Menu", "tap Help", "tap fullLayout", "tap fullLayout", "tap fullLayout",
                "tap fullLayout", "tap fullLayout", "tap Contact support", "tap Send");
        assertEquals("Please write your message.", ShadowToast.getTextOfLatestToast());
        // Subject index 1 is stored on the server as its label in support_requests.
        device.run("choose subject 1", "type comment My recharge did not arrive", "tap Send");
        assertTrue(device.screen().contains(app.getString(R.string.Thanks_for_contacting)));
        assertEquals("Recharge not received", Api.find("user_id", "1001").getJSONArray("support_requests")
                .getJSONObject(0).getString("subject"));

        // Clearing the server's email for the user makes the next send answer with the
        // not-verified message.
        Api.find("user_id", "1001").put("user_email", "");
        device.run("tap OK", "tap Send");
        assertTrue(device.screen().contains(app.getString(R.string.email_not_yet_verified)));
    }
}
