/*
 * Turns a push payload into stored state. It parses the JSON text in the launch extra
 * "com.parse.Data" and copies its "Offer" and "action" values into "myPrefs", together with a
 * fixed "fragmentposition" of "1" and a "pushflag" entry. It then starts Login and finishes.
 */
package com.torvoto;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONObject;

public class CustomPush extends Activity {
	String offer;
	String fragmentPosition;
	String pushPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		JSONObject json = null;

		try {
			json = new JSONObject(bundle.getString("com.parse.Data"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		SharedPreferences pushPref = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor pushEditor = pushPref.edit();

		// The commit is inside this try, so if parsing failed or either key is missing, none of
		// the pending entries are written; Login still starts.
		try {
			offer = json.getString("Offer");
			pushPage = json.getString("action");
			pushEditor.putString("pushOffer", offer);
			pushEditor.putString("pushPage", pushPage);
			pushEditor.putString("fragmentposition", "1");
			fragmentPosition = "1";
			pushEditor.putString("pushflag", "pushflag");
			pushEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		startActivity(new Intent(getApplicationContext(), Login.class));
		CustomPush.this.finish();
	}
}
