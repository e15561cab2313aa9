/*
 * Click listener that closes the ReferralCode screen and opens Login, started from the application
 * context.
 */
package com.torvoto;

import android.content.Intent;
import android.view.View;

class ReferralLoginListener implements View.OnClickListener{
	
	final ReferralCode screen;
	
	ReferralLoginListener(ReferralCode screen){
		this.screen = screen;
	}
	
	@Override
	public void onClick(View arg0) {
		screen.finish();
    	screen.startActivity(new Intent(screen.getApplicationContext(),Login.class));					
	}

}
