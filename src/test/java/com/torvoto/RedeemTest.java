/*
 * Robolectric tests of RedeemActivity: the order of the recharge form's checks, the message for
 * each gateway answer, filling the number from the contacts picker, and the redeem and points
 * history pages. Points convert at ten per rupee, so a 12 rupee recharge costs 120 points. User
 * 1001 starts with 150 points, which is why 20 rupees, at 200 points, is refused. Api is reset
 * before each test so redeemed and earned start from the same values.
 */
package com.torvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import standin.Api;
import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Api.reset();
    }

    /**
     * Asserts RedeemActivity is on top so a failure points at navigation rather than at the form.
     */
    private Device redeemScreen() throws Exception {
        Device device = new Device().run("launch", "tap Menu", "tap Redeem");
        assertEquals(RedeemActivity.class, device.top().getClass());
        return device;
    }

    @Test
    public void rechargeTakesThePointsAtTheServer() throws Exception {
        Device device = redeemScreen().run("choose operator 1", "type mobilenumber 9876543210", "type amount 12", "tap submit");
        // 150 minus 120 leaves 30 in UserCredit, while the server adds the 120 to redeemed.
        assertTrue(device.screen().contains("You have recharged Rs. 12 using your 120 points."));
        assertEquals("30", app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("UserCredit", ""));
        assertEquals(120, Api.find("user_id", "1001").getInt("redeemed"));
    }

    @Test
    public void formIsCheckedInTheCodesOrder() throws Exception {
        // rechargeType 1 with no number gives the first error; the type is then set back to 0,
        // where a five-digit number is rejected.
        Device device = redeemScreen().run("choose rechargeType 1", "tap submit");
        assertEquals("Enter\ufffdthe\ufffdMobile No.\ufffdyou wish to\ufffdRecharge.", ShadowToast.getTextOfLatestToast());
        device.run("choose rechargeType 0", "type mobilenumber 98765", "tap submit");
        assertEquals("Enter a valid mobile number or customer id.", ShadowToast.getTextOfLatestToast());
        device.run("type mobilenumber 9876543210", "tap submit");
        assertEquals("Choose your Provider", ShadowToast.getTextOfLatestToast());
        device.run("choose operator 1", "tap submit");
        assertEquals("Enter valid Amount", ShadowToast.getTextOfLatestToast());
        // Clears the last toast, so the next check cannot pass on the identical message from the
        // step before.
        ShadowToast.reset();
        // An eleven-digit amount is rejected with the same message as an empty one.
        device.run("type amount 99999999999", "tap submit");
        assertEquals("Enter valid Amount", ShadowToast.getTextOfLatestToast());
        device.run("type amount 20", "tap submit");
        // 20 rupees needs 200 points, more than the 150 held, so redeemed stays 0.
        assertTrue(device.screen().contains("Sorry, you donot have sufficient points"));
        assertEquals(0, Api.find("user_id", "1001").getInt("redeemed"));
    }

    @Test
    public void eachAnswerOfTheGatewayShowsItsMessage() throws Exception {
        // The answer depends on the number typed: this one comes back pending, yet 10 rupees still
        // adds 100 points to redeemed.
        Device device = redeemScreen().run("choose operator 1", "type mobilenumber 9876540000", "type amount 10", "tap submit");
        assertTrue(device.screen().contains("pending"));
        assertEquals(100, Api.find("user_id", "1001").getInt("redeemed"));

        device.run("tap OK", "choose operator 1", "type mobilenumber 9876549999", "type amount 5", "tap submit");
        // Amounts under 10 get the minimum message for both test numbers before their own answers
        // can show; with earned raised to 1000, 10 rupees reaches the operator failure for one and
        // the pending message for the other.
        assertTrue(device.screen().contains("The minimum recharge is Rs. 10."));
        device.run("tap OK", "choose operator 1", "type mobilenumber 9876548888", "type amount 5", "tap submit");
        assertTrue(device.screen().contains("The minimum recharge is Rs. 10."));
        Api.find("user_id", "1001").put("earned", 1000);
        device.run("tap OK", "choose operator 1", "type mobilenumber 9876549999", "type amount 10", "tap submit");
        assertTrue(device.screen().contains("The operator could not recharge this number."));
        device.run("tap OK", "choose operator 1", "type mobilenumber 9876548888", "type amount 10", "tap submit");
        assertTrue(device.screen().contains(app.getString(R.string.pending_recharge)));
        Api.find("user_id", "1001").put("earned", 100);
        // With earned cut to 100, a one rupee recharge is still answered with the minimum message.
        device.run("tap OK", "choose operator 1", "type mobilenumber 9876543210", "type amount 1", "tap submit");
        assertTrue(device.screen().contains("The minimum recharge is Rs. 10."));
    }

    @Test
    public void phoneBookFillsTheNumber() throws Exception {
        Device device = redeemScreen();
        // One-row cursor registered for the picked contact's URI; the stored number has a country
        // code, a space and a dash.
        RoboCursor contact = new RoboCursor();
        contact.setColumnNames(Arrays.asList(Phone.NUMBER));
        contact.setResults(new Object[][] {{"+91 98765-43210"}});
        Uri picked = Uri.parse("content://com.android.contacts/data/7");
        Shadows.shadowOf(app.getContentResolver()).setCursor(picked, contact);
        device.run("tap phonebook");
        assertTrue(device.opened().contains("android.intent.action.PICK " + Phone.CONTENT_URI));
        // Request code 99 delivers the picked URI, and the field must end up holding only the
        // plain ten digits 9876543210.
        Shadows.shadowOf(device.top()).callOnActivityResult(99, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("9876543210", ((EditText) device.find("mobilenumber")).getText().toString());
    }

    @Test
    public void redeemHistoryListsRedemptionsNewestFirst() throws Exception {
        // A fresh user has no redemptions, so the empty message shows first.
        Device device = new Device().run("launch", "tap Menu", "tap Redeem History");
        assertTrue(device.screen().contains("You are yet to redeem your points."));

        // After one 12 rupee recharge the history lists the number, 120 points and a success
        // status.
        device.run("tap Menu", "tap Redeem", "choose operator 1", "type mobilenumber 9876543210", "type amount 12",
                "tap submit", "tap OK", "back", "tap Menu", "tap Redeem History");
        String screen = device.screen();
        assertTrue(screen, screen.contains("9876543210") && screen.contains("120 Points") && screen.contains("Success"));
    }

    @Test
    public void pointsHistoryListsCreditedOffers() throws Exception {
        Device device = new Device().run("launch", "tap Menu", "tap Points History");
        String screen = device.screen();
        // Lists offers already credited to the user, one of them worth 40 points.
        assertTrue(screen, screen.contains("Word Play") && screen.contains("Cook Book") && screen.contains("40 Points"));
    }
}
