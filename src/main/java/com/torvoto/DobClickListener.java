/*
 * Hands every click on the date-of-birth field to the activity's showDatePickerDialog.
 */
package com.torvoto;

import android.view.View;

/** The date-of-birth field opens the date picker. */
class DobClickListener implements View.OnClickListener {
    final EditProfileActivity activity;

    DobClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePickerDialog(v);
    }
}
