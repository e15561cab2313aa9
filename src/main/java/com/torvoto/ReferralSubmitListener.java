/*
 * Validates the typed referral code and, if it passes, starts a ReferralUpdateTask with the user
 * id, code and MAC address.
 */
package com.torvoto;

import android.view.View;
import android.widget.Toast;

class ReferralSubmitListener implements View.OnClickListener{

	final ReferralCode screen;
	
	ReferralSubmitListener(ReferralCode screen){
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) {
      	String referralCodeString = screen.inviteCodeField.getText().toString();
    	
    	System.out.println("Referral code is"+referralCodeString);
    	
    	// Rejects an empty code, an empty user id, or the user's own invite code. The text is not
    	// trimmed, so a code of only spaces passes.
    	if(referralCodeString.equals(new String("")) || screen.userId.equals(new String("")) || referralCodeString.equals(screen.userInviteCode)){
    		Toast.makeText(screen.getApplicationContext(), "Enter a valid referral code. ", Toast.LENGTH_LONG).show();
        }
    	else{
    		new ReferralUpdateTask(screen).execute((Object[]) new String[] { screen.userId,referralCodeString, screen.macAddress });
    	}
		
	}
}
