package com.torvoto;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final Login login;

	ToggleClickListener(Login login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		login.tabPosition = "2";
		if (login.drawerLayout.j(login.drawerContainer))
			login.drawerLayout.i(login.drawerContainer);
		else {
			login.drawerLayout.h(login.drawerContainer);
		}
	}
}
