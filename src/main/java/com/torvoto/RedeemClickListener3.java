/*
 * Records a "Redeem" event tagged with the current user id, sets the credit view text to "Redeem",
 * and opens RedeemActivity.
 */
package com.torvoto;

import android.content.Intent;
import android.view.View;

import com.jalnovel.Event;

import java.util.Date;

class RedeemClickListener3 implements View.OnClickListener {
	final Login login;
	/**
	 * Captured when the listener is built, so every click logs this same date.
	 */
	private final Date date;

	RedeemClickListener3(Login login, Date date) {
		this.login = login;
		this.date = date;
	}

	@Override
	public void onClick(View v) {
		Event event = new Event("Redeem", date, "user-id:" + login.userId);
		login.retailingApi.submitEvent(event);
		login.creditView.setText("Redeem");
		login.startActivity(new Intent(login.getApplicationContext(), RedeemActivity.class));
	}
}
