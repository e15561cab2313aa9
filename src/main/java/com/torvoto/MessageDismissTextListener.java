package com.torvoto;

import android.view.View;

/** Closes the profile screen's message dialog. */
class MessageDismissTextListener implements View.OnClickListener {
    final EditProfileActivity activity;

    MessageDismissTextListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.messageDialog.dismiss();
    }
}
