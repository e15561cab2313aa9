/*
 * Finishes the profile screen on any click, so the screen below it on the back stack reappears.
 */
package com.torvoto;

import android.view.View;

/** The header's back button: leaves the profile screen. */
class BackLogoListener implements View.OnClickListener {
    final EditProfileActivity activity;

    BackLogoListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
