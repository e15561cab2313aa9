/*
 * Starts either the camera or PhotoPickerActivity for a result, leaving on the activity the state
 * that its result handling needs.
 */
package com.torvoto;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * The photo source chosen for the profile picture: the camera (its photo is then cropped) or the
 * gallery picker.
 */
class ImageSourceListener implements DialogInterface.OnClickListener {
    final EditProfileActivity activity;

    ImageSourceListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // Index 0 is the camera. The photo goes to a fixed file in the app's external files
            // dir, replacing any earlier one, and its Uri is kept for the crop step and for
            // deletion on cancel.
            activity.photoFile = new File(activity.getExternalFilesDir(null), "profile_photo.jpg");
            activity.cropImageUri = Uri.fromFile(activity.photoFile);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, activity.cropImageUri);
            activity.startActivityForResult(camera, 1);
        } else {
            activity.fromGallery = true;
            activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class), activity.galleryRequestCode);
        }
    }
}
