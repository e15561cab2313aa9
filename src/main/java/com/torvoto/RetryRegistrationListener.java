/*
 * Retry handler for the registration alert: closes the task's dialog and sends the registration
 * again from reg_pg's fields.
 */
package com.torvoto;

import android.view.View;

class RetryRegistrationListener implements View.OnClickListener{
	final RegistrationTask parentTask;

	RetryRegistrationListener(RegistrationTask task) {
		parentTask = task;
	}

	@Override
	public void onClick(View arg0) {
		parentTask.dialog.dismiss();
		// initialCredit, the last argument, is sent as valid_user, so every retry sends
		// valid_user:1.
		parentTask.regPage.initialCredit = "1";
		// A new task is needed because an AsyncTask runs only once.
		RegistrationTask newRegistration = new RegistrationTask(parentTask.regPage);
		newRegistration.execute(parentTask.regPage.referralCode, parentTask.regPage.userEmail,
				parentTask.regPage.deviceId, parentTask.regPage.timezone, "Android",
				parentTask.regPage.verificationCode, parentTask.regPage.parseId,
				parentTask.regPage.deviceToken, "gcmkey", parentTask.regPage.language,
				parentTask.regPage.userName, parentTask.regPage.versionName, "India",
				parentTask.regPage.serverUrl, parentTask.regPage.cleanMacAddress,
				parentTask.regPage.userStatus, parentTask.regPage.initialCredit);
	} 
}
