/*
 * Hides the keyboard for the touched view on every touch event and returns false, so the view
 * still handles the touch.
 */
package com.torvoto;

import android.view.MotionEvent;
import android.view.View;

class SupportActivityTouchListener implements View.OnTouchListener {

	final SupportActivity activity;
	SupportActivityTouchListener(SupportActivity supportactivity)
	{
	activity=supportactivity;
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard(v);
		return false;
	}

}
