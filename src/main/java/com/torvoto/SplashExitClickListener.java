/*
 * When the bound view is clicked, closes the Splashscreen's dialog and then finishes the
 * Splashscreen.
 */
package com.torvoto;

import android.view.View;

class SplashExitClickListener implements View.OnClickListener {
	final Splashscreen splashscreen;

	SplashExitClickListener(Splashscreen splashscreen) {
		this.splashscreen = splashscreen;
	}

	@Override
	public void onClick(View view) {
		splashscreen.dialog.dismiss();
		splashscreen.finish();
	}
}
