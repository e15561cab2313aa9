// Stand-in for Google Play services' GooglePlayServicesUtil: the error dialog of a failed connection.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class GooglePlayServicesUtil {
    /** Missing, updating, disabled or invalid Play services, and sign-in, are for the user to resolve. */
    public static boolean isUserRecoverableError(int errorCode) {
        // Unlike the library, SIGN_IN_REQUIRED counts as user-recoverable here.
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9 || errorCode == ConnectionResult.SIGN_IN_REQUIRED;
    }

    /**
     * Always returns a dialog with a bare message; the library returns null for codes that are not
     * user-recoverable.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .create();
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
