/*
 * Button handler of the green registration dialog: dismisses it, hides reg_pg's after-verify
 * layout and shows its before-verify layout.
 */
package com.torvoto;

import android.view.View;

class ToggleViewsListener implements View.OnClickListener{
	final RegistrationTask parentTask;

	ToggleViewsListener(RegistrationTask task) {
		parentTask = task;
	}
	
	@Override
	public void onClick(View arg0) {
		parentTask.dialog.dismiss();
		parentTask.regPage.afterVerifyLayout.setVisibility(View.GONE);
		parentTask.regPage.beforeVerifyLayout.setVisibility(View.VISIBLE);
	}

}
