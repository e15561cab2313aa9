/*
 * Background task that calls ServerUtils.registerDevice with the given context and email, then
 * clears registerTask on the reg_pg screen. doInBackground and onPostExecute only forward to
 * sendMail and onMailSent, which run off and on the main thread respectively.
 */
package com.torvoto;

import android.content.Context;
import android.os.AsyncTask;

class SendEmailTask extends AsyncTask {

	 final reg_pg registration;
	  private final Context context;
	  private final String email;
	 SendEmailTask(reg_pg reg_pg1,Context context2,String emailaddress){
		 super();
		 registration=reg_pg1;
		 context=context2;
		 email=emailaddress;
	 }
	  protected Void sendMail(Void... params) {
		 ServerUtils.registerDevice(context,"user@mail.example","user@mail.example",email);
		  return null;
	  }

	  protected void onMailSent(Void result) {
	    registration.registerTask = null;
	  }
	  @Override
	protected Object doInBackground(Object... params) {
	
		return sendMail();
	}
	  
	  @Override
	protected void onPostExecute(Object result) {
		
		onMailSent((Void)result);
	}
	}
