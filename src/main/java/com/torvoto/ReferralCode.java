/*
 * Referral-code entry screen: onCreate loads the user id, stored mac value, stored invite code and
 * ANDROID_ID, then wires the submit and login buttons to ReferralSubmitListener and
 * ReferralLoginListener, each given this activity.
 */
package com.torvoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Screen where the user enters a referral (invite) code.
 */
public class ReferralCode extends Activity {
	
	public ProgressDialog progressDialog;
	EditText inviteCodeField;
	String userInviteCode;
	String androidId;
	String userId;
	TextView titleView,subtitleView,thirdTextView;
	String macAddress;
	String apiUrl="https://api.recharge.example/index.php/Api";
	/**
	 * The empty body replaces the default handling, so the back key does not close this screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.referal_code_screen);

		// Public and created before the listeners are attached.
		progressDialog = new ProgressDialog(this);
		SharedPreferences settings = getApplicationContext()
				.getSharedPreferences("myPrefs",
						getApplicationContext().MODE_PRIVATE);
		userId = settings.getString("UserID", "");
		macAddress = settings.getString("user_mac_addr", "");

		androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Empty when no invite code was stored.
		userInviteCode = settings.getString("UserInviteCode", "");
		System.out.println("user id is" + userId);
		
		Button submitButton=(Button) findViewById(R.id.button1);
		Button loginButton=(Button) findViewById(R.id.button2);
		inviteCodeField=(EditText) findViewById(R.id.editText2);
		titleView=(TextView) findViewById(R.id.textView1);
		subtitleView=(TextView) findViewById(R.id.textView2);
		thirdTextView=(TextView) findViewById(R.id.textView3);
		submitButton.setOnClickListener(new ReferralSubmitListener(this));
		loginButton.setOnClickListener(new ReferralLoginListener(this));
	}
}
