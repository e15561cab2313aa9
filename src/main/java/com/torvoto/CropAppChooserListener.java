/*
 * Holds the list that backs the chooser dialog, so which indexes the same entries the user saw.
 */
package com.torvoto;

import android.content.DialogInterface;

import java.util.ArrayList;

/** Starts the crop app that the user chose for the profile picture. */
class CropAppChooserListener implements DialogInterface.OnClickListener {
    final EditProfileActivity activity;
    private final ArrayList<AppListItem> items;

    CropAppChooserListener(EditProfileActivity activity, ArrayList<AppListItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 2 marks the crop result for the activity's result handling.
        activity.startActivityForResult(items.get(which).intent, 2);
    }
}
