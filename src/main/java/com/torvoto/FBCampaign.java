/*
 * Opens from a link intent. It takes the text after the last "/" of the intent's data as an offer
 * code and shows it in a toast. The code, the intent action and fixed position and flag values are
 * stored in "myPrefs", then Login is started and this activity finishes.
 */
package com.torvoto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

public class FBCampaign extends BaseActivity {
	String fragmentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String action = null;
		String offerId = null;

		Intent i = getIntent();
		action = i.getAction();
		offerId = i.getDataString();

		// With no slash, lastIndexOf returns -1 and the whole string is used. For example,
		// ".../offer/ABC" gives "ABC".
		int lastslash = offerId.lastIndexOf("/");
		final String offerCode = offerId.substring(lastslash + 1, offerId.length());
		
		Toast.makeText(getApplicationContext(), offerCode, Toast.LENGTH_LONG).show();

		Context context = this.getApplicationContext();

		SharedPreferences pref = context.getSharedPreferences("myPrefs",
				MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();
		editor.putString("pushOffer", offerCode);
		editor.putString("pushPage", action);
		editor.putString("fragmentposition", "1");
		fragmentPosition = "1";
		editor.putString("pushflag", "pushflag");

		// commit writes synchronously, so the values are stored before Login is started.
		editor.commit();

		Intent noti = new Intent(getApplicationContext(), Login.class);
		startActivity(noti);
		finish();

	}
}
