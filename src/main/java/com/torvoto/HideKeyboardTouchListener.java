/*
 * Hides the keyboard through the activity on every touch of the view it is attached to.
 */
package com.torvoto;

import android.view.MotionEvent;
import android.view.View;

/** A touch outside the fields hides the keyboard. */
class HideKeyboardTouchListener implements View.OnTouchListener {
    final EditProfileActivity activity;

    HideKeyboardTouchListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard(v);
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
