/*
 * Passes each touch on its view to SplashFragment.handleTouch and returns false, so the event is
 * not consumed and the view's own touch and click handling still runs.
 */
package com.torvoto;

import android.view.MotionEvent;
import android.view.View;

class SplashTouchListener implements View.OnTouchListener {
	final SplashFragment fragment;

	SplashTouchListener(SplashFragment splashFragment) {
		fragment = splashFragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		fragment.handleTouch(view);
		return false;
	}
}
