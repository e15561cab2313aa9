/*
 * Stores fragment position "0" as a string in "myPrefs", commits it, and finishes the Login
 * activity.
 */
package com.torvoto;

import android.content.SharedPreferences;
import android.view.View;

class FragmentResetClickListener implements View.OnClickListener {
	final Login login;

	FragmentResetClickListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = login.getApplicationContext().getSharedPreferences("myPrefs", 0).edit();
		editor.putString("fragmentposition", "0");
		// commit is synchronous, so the stored position is written before finish runs.
		editor.commit();
		login.finish();
	}
}
