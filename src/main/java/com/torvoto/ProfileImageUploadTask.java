/*
 * Sends activity.imageBytes as Base64 text to the URL given in params[0], together with the user
 * id, device id and MAC address kept in preferences. A progress dialog that cannot be cancelled
 * covers the upload. On a Success status, the returned picture URL is stored on the activity and
 * in preferences under UserImage, and the image is reloaded. In every case a message dialog
 * reports the outcome.
 */
package com.torvoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;

import org.json.JSONObject;

/**
 * Uploads the new profile picture (/ProfileImageUpload/, the JPEG as Base64) and shows the
 * picture that the server now holds.
 */
public class ProfileImageUploadTask extends AsyncTask<String, Void, String> {
    final EditProfileActivity activity;

    public ProfileImageUploadTask(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.setMessage("Uploading your picture...");
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        SharedPreferences pref = activity.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // NO_WRAP keeps the encoded image on one line, so no line breaks end up inside the
        // '|'-separated body.
        return ApiRequest.post(params[0], "user_id:" + pref.getString("UserID", "")
                + "|device_id:" + ApiRequest.encode(pref.getString("DeviceId", ""))
                + "|user_mac_addr:" + ApiRequest.encode(pref.getString("user_mac_addr", ""))
                + "|user_image:" + Base64.encodeToString(activity.imageBytes, Base64.NO_WRAP));
    }

    @Override
    protected void onPostExecute(String result) {
        activity.progressDialog.dismiss();
        try {
            JSONObject json = new JSONObject(result);
            // Any status other than Success shows the server's response text, or a default when
            // that text is missing. A reply that is not JSON, or that lacks status, goes to the
            // catch and its own message.
            if (json.getString("status").equalsIgnoreCase("Success")) {
                activity.userImageUrl = json.getString("user_profile_pic");
                // commit writes the new URL synchronously before the picture is reloaded, so later
                // reads of UserImage see it.
                activity.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit()
                        .putString("UserImage", activity.userImageUrl).commit();
                activity.loadProfileImage();
                activity.showMessageDialogText("Tim Tim", "Your profile picture has been updated.");
            } else {
                activity.showMessageDialogText("Tim Tim", json.optString("response", "Your picture could not be uploaded."));
            }
        } catch (Exception e) {
            activity.showMessageDialogText("Tim Tim", "Your picture could not be uploaded. Please try again.");
        }
    }
}
