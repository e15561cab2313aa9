// Stand-in for Google Play services' sign-in resolution screen: the account choice, which picks the local
// identity's Google account (see com.facebook.Identity) and returns RESULT_OK, or RESULT_CANCELED when the
// identity has none. The chosen account stays signed in for the install.
package com.google.android.gms.common;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.Identity;

import org.json.JSONObject;

public class SignInResolution extends Activity {
    private static JSONObject sSignedIn;

    /** Signs the account out, as on a new phone. */
    public static void signOut() {
        sSignedIn = null;
    }

    /** The signed-in Google identity, or null. */
    public static JSONObject signedIn() {
        return sSignedIn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sSignedIn = Identity.of("google");
        setResult(sSignedIn == null ? RESULT_CANCELED : RESULT_OK);
        finish();
    }
}
