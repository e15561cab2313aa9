/*
 * Click handler that dismisses the messageDialog held by the given EditProfileActivity.
 */
package com.torvoto;

import android.view.View;

/** Closes the profile screen's message dialog. */
class MessageDismissListener implements View.OnClickListener {
    final EditProfileActivity activity;

    MessageDismissListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity's messageDialog must already exist when this click arrives.
        activity.messageDialog.dismiss();
    }
}
