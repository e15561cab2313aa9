/*
 * Drawer toggle built for the Login activity with the given drawer icon and open/close description
 * resources. Its open and closed callbacks only call the parent implementation, so the standard
 * toggle behaviour is unchanged.
 */
package com.torvoto;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class LoginDrawerToggle extends ActionBarDrawerToggle {
	final Login login;

	LoginDrawerToggle(Login login, Activity obj, DrawerLayout layout, int drawerImageRes, int openDrawerContentDescRes,
			int closeDrawerContentDescRes) {
		super(obj, layout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.login = login;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
	}
}
