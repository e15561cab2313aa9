/*
 * Stores the picked date on the profile screen in several forms at once: the raw parts for
 * reopening the picker, a Calendar, a Date and two formatted strings.
 */
package com.torvoto;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The chosen date of birth: shown as dd-MM-yyyy, sent as yyyy-MM-dd. */
class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final EditProfileActivity activity;

    DateSetListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the stored Date is local midnight. Picking year 1990,
        // monthOfYear 4 and day 7 gives accountKey "1990-05-07" and shows "07-05-1990", since the
        // month is zero-based.
        calendar.clear();
        calendar.set(year, monthOfYear, dayOfMonth);
        activity.yearValue = year;
        activity.monthOfYear = monthOfYear;
        activity.dayOfMonth = dayOfMonth;
        activity.currentCalendar = calendar;
        activity.dateOfBirth = calendar.getTime();
        activity.accountKey = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
        activity.dobField.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.getTime()));
    }
}
