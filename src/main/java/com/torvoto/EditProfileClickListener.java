/*
 * Records an "Edit-Profile" event tagged with the current user id, puts the user name into the
 * credit view, and opens EditProfileActivity.
 */
package com.torvoto;

import android.content.Intent;
import android.view.View;

import com.jalnovel.Event;

import java.util.Date;

class EditProfileClickListener implements View.OnClickListener {
	final Login login;
	/**
	 * Fixed when the listener is built, so every click reports this same date rather than the time
	 * of the click.
	 */
	private final Date date;

	EditProfileClickListener(Login login, Date date) {
		this.login = login;
		this.date = date;
	}

	@Override
	public void onClick(View v) {
		Event event = new Event("Edit-Profile", date, "user-id:" + login.userId);
		login.retailingApi.submitEvent(event);
		login.creditView.setText(login.userName);
		login.startActivity(new Intent(login.getApplicationContext(), EditProfileActivity.class));

	}
}
