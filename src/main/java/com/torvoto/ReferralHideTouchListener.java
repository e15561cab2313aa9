/*
 * Adds nothing to HideKeyboardTouchListener; it only passes the activity to that constructor.
 */
package com.torvoto;

/** A touch outside the fields (the referral box included) hides the keyboard. */
class ReferralHideTouchListener extends HideKeyboardTouchListener {
    ReferralHideTouchListener(EditProfileActivity activity) {
        super(activity);
    }
}
