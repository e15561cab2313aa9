/*
 * Negative-button handler of the registration alert: dismisses the task's dialog, starts a new
 * reg_pg activity, then finishes the one that showed the alert.
 */
package com.torvoto;

import android.content.Intent;
import android.view.View;

class GoToRegisterListener implements View.OnClickListener{
	final RegistrationTask parentTask;

	GoToRegisterListener(RegistrationTask task) {
		parentTask = task;
	}

	@Override
	public void onClick(View arg0) {
		
		parentTask.dialog.dismiss();
		final Intent intent = new Intent(parentTask.regPage.getApplication(),
				reg_pg.class);
		parentTask.regPage.startActivity(intent);
		parentTask.regPage.finish();
	}

}
