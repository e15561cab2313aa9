/*
 * Sets Login's tab position to "2" and toggles the navigation drawer, closing it if it is open and
 * opening it otherwise.
 */
package com.torvoto;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final Login login;

	ToggleClickListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		// The tab position is updated before the toggle, whether the drawer ends up opened or
		// closed.
		login.tabPosition = "2";
		if (login.drawerLayout.isDrawerOpen(login.drawerContainer))
			login.drawerLayout.closeDrawer(login.drawerContainer);
		else {
			login.drawerLayout.openDrawer(login.drawerContainer);
		}
	}
}
