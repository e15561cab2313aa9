/*
 * Builds and shows an alert whose OK button only closes it.
 */
package com.torvoto;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A plain alert with a title, a message, an icon that tells success from failure, and an OK
 * button.
 */
public class MessageDialog {
    public void showDialog(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        // A null status leaves the alert without an icon; true picks the info icon and false the
        // alert icon.
        if (status != null) {
            builder.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
        }
        builder.show();
    }
}
