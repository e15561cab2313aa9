/*
 * Broadcast receiver tied to a reg_pg screen; on receive it reads the message string extra and
 * discards the value, so nothing changes.
 */
package com.torvoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

 class MessageReceiver3 extends BroadcastReceiver {
	final  reg_pg registration;
	  MessageReceiver3(reg_pg reg_pg1){
		  super();
		  registration=reg_pg1;
	  }
	@Override
	public void onReceive(Context context, Intent intent) {
		 Bundle bundle = intent.getExtras();
	        bundle.getString("message");
		
	}

}
