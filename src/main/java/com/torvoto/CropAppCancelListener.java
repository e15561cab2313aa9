/*
 * Cleans up after the crop-app chooser is cancelled, using the photo Uri that ImageSourceListener
 * stored on the activity.
 */
package com.torvoto;

import android.content.DialogInterface;

import java.io.File;

/** No crop app chosen: the photo taken for cropping is dropped. */
class CropAppCancelListener implements DialogInterface.OnCancelListener {
    final EditProfileActivity activity;

    CropAppCancelListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a file Uri maps to a deletable path; other schemes are left alone, but the Uri is
        // cleared either way.
        if (activity.cropImageUri != null && "file".equals(activity.cropImageUri.getScheme())) {
            new File(activity.cropImageUri.getPath()).delete();
        }
        activity.cropImageUri = null;
    }
}
