/*
 * Takes the URL an app link opened with, keeps its last path segment in the "myPrefs" preferences
 * under "page", then opens Login and finishes.
 */
package com.torvoto;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class AppIndex extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent appLinkIntent = getIntent();
		appLinkIntent.getAction();
		String urlString = appLinkIntent.getDataString();
		// For a URL ending in "/offers/42" lastIndexOf finds the final slash, so page becomes
		// "42"; a URL ending in "/" gives an empty string.
		String page = urlString.substring(urlString.lastIndexOf("/") + 1);
		SharedPreferences appLinkPref = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor appLinkEditor = appLinkPref.edit();
		appLinkEditor.putString("page", page);
		appLinkEditor.commit();
		startActivity(new Intent(getApplicationContext(), Login.class));
		AppIndex.this.finish();
	}

}
