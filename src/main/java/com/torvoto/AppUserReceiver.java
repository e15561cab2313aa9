/*
 * Receives a broadcast carrying a mobile number and an app user id, keeps the id in appUserId, and
 * starts a UserInfoFetchTask for the reg_pg screen with that id as its only argument.
 */
package com.torvoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

  class AppUserReceiver extends BroadcastReceiver {

	 final reg_pg registration;
	public String appUserId;
	  AppUserReceiver(reg_pg reg_pg1){
		  super();
		  registration=reg_pg1;
	  }
	@Override
	public void onReceive(Context context, Intent intent) {
		
      String DeviceID = intent.getStringExtra("mobilenumber");
      appUserId = intent.getStringExtra("app_user_id");
     System.out.println("the result of app_user_id   "+appUserId+" and mobile is "+DeviceID);
     UserInfoFetchTask  task= new  UserInfoFetchTask(registration);
     // If the intent has no app_user_id extra, the id is null and is passed on as is.
     task.execute(new String[] { appUserId}); 
	}
}
