// Stand-in for the Cognalys phone-verification SDK's VerifyMobile activity; the verification itself
// comes with the registration job.
package com.matesnetwork.Cognalys;

import android.app.Activity;

public class VerifyMobile extends Activity {
    public static final int REQUEST_CODE = 1011;
}
