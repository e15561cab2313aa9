/*
 * Stores the gender chosen on the edit-profile screen, then hands the same click on to that
 * screen's own `onClick` to check and send the profile.
 */
package com.torvoto;

import android.view.View;

/** The update button: the chosen gender goes with the profile, then the profile screen checks and sends it. */
class UpdateClickListener implements View.OnClickListener {
    final EditProfileActivity activity;

    UpdateClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Despite its name, `deviceToken` holds the gender here: "M" if male is checked, otherwise
        // "F" if female is checked, otherwise "Not Specified". Male is tested first.
        activity.deviceToken = activity.maleButton.isChecked() ? "M" : activity.femaleButton.isChecked() ? "F" : "Not Specified";
        // The gender is written first so that the profile screen reads the new value when it
        // builds the request.
        activity.onClick(v);
    }
}
