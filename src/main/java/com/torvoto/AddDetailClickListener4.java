/*
 * Click handler that closes the page's dialog and starts an AppDetailsTask for the page's app and
 * user.
 */
package com.torvoto;

import android.view.View;

class AddDetailClickListener4 implements View.OnClickListener{
	final AddDetail page;
	 AddDetailClickListener4(AddDetail after_verify) {
		 page = after_verify;
	}

	@Override
	public void onClick(View view) {
		page.dialog.dismiss();
		new AppDetailsTask(page).execute(page.appId,
				page.userId, page.macAddress);
		
	}
}
