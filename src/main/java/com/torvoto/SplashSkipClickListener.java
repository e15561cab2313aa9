/*
 * On click, dismisses the Splashscreen's dialog and then finishes the Splashscreen, the same
 * effect as the exit listener.
 */
package com.torvoto;

import android.view.View;

class SplashSkipClickListener implements View.OnClickListener {
	final Splashscreen splashscreen;

	SplashSkipClickListener(Splashscreen splashscreen) {
		this.splashscreen = splashscreen;
	}

	@Override
	public void onClick(View view) {
		splashscreen.dialog.dismiss();
		splashscreen.finish();
	}
}
