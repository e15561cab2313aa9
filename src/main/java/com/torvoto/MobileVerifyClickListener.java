/*
 * Handles the verify button on the reg_pg screen. It strips the typed phone number to digits,
 * rejects it unless exactly ten remain, then stores it with a +91 prefix and starts the Cognalys
 * VerifyMobile activity for a result, passing the app key, secret and number.
 */
package com.torvoto;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.matesnetwork.Cognalys.VerifyMobile;

class MobileVerifyClickListener implements View.OnClickListener {

	final reg_pg registration;
	MobileVerifyClickListener(reg_pg mobileRegistration){
        super();
        registration=mobileRegistration;
    }
	@Override
	public void onClick(View v) {
		String mobNumber = registration.phoneInput.getText().toString();
        
        System.out.println("the cell given is "+mobNumber);

        // Removes every non-digit, so 98765 43210 and (987) 654-3210 both give ten digits, while
        // +91 98765 43210 gives 919876543210, which has twelve digits and fails the check.
        String rawMobileNumber=mobNumber.replaceAll("[^\\d]", "");


        if(rawMobileNumber.length()!=10){
            Toast.makeText(registration.getApplicationContext(), "Please enter a valid Mobile number.", Toast.LENGTH_SHORT).show();
        }


        else{
            System.out.println("entering else of number ");

            mobNumber = "+91"+rawMobileNumber;
            Toast.makeText(registration.getApplicationContext()," Please wait for a missed call, your number will get verified automatically. ", Toast.LENGTH_SHORT).show();
            registration.mobileNumber =mobNumber;
            System.out.println("Number is " + registration.mobileNumber);

            Intent intent = new Intent(registration, VerifyMobile.class);
            intent.putExtra("app_id", registration.appKey);
            intent.putExtra("access_token", registration.appSecret);
            intent.putExtra("mobile", registration.mobileNumber);
            // The result comes back to reg_pg's onActivityResult under VerifyMobile.REQUEST_CODE.
            registration.startActivityForResult(intent, VerifyMobile.REQUEST_CODE);

        }
		
	}

}
