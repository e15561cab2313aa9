/*
 * Builds a DatePickerDialog seeded from the year, zero-based month and day kept on the profile
 * screen, with DateSetListener writing the choice back there.
 */
package com.torvoto;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * The date-of-birth picker of the profile screen, opened on the date already chosen.
 */
public class DatePickerFragment extends DialogFragment {
    private final EditProfileActivity activity;

    public DatePickerFragment(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new DatePickerDialog(activity, new DateSetListener(activity), activity.yearValue, activity.monthOfYear,
                activity.dayOfMonth);
    }
}
