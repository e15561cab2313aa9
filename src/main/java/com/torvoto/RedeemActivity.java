/*
 * Recharge screen that spends the user's stored points on a mobile, DTH or data card top-up.
 * onCreate reads credit, currency rate and user data from the "myPrefs" preferences, starts
 * UserInfoTask2 and fills the recharge-type spinner. Choosing a type in onItemSelected swaps the
 * operator list, the input limits and rechargeTypeCode. onClick validates the number, provider and
 * amount and checks points against the amount. It then maps the provider to operatorCode through
 * resolveOperatorCode and hands the values to RedeemTask behind a progress dialog, while
 * onActivityResult fills the number field from a picked contact.
 */
package com.torvoto;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User can do the Recharge of Mobile/DTH/DataCard with this Activity.
 * UI Part of Redeem.
 * User can do the Recharge for his provider, if user have enough points in his account.
 * User can get the number from Contacts-List with this Class.
 * In this class user can do the operator selection, recharge type selection and recharge amount etc.,...
 */
public class RedeemActivity extends com.actionbarsherlock.app.SherlockFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	/** Set the required variables */
	Spinner operatorSpinner;
	Spinner rechargeTypeSpinner;
	Button submitButton;
	EditText mobileNumberField;
	EditText amountField;
	/**
	 * Whole amount parsed from amountField in onClick; it is compared with userPoints /
	 * currencyRate and sent to RedeemTask as text.
	 */
	int rechargeAmount;
	ImageView providerImage;
	/**
	 * Credit divided by currencyRate as a float, set in onCreate; it is 0 when UserCredit is not a
	 * number.
	 */
	float userAmount;
	private String userCredit;
	String redeemContent;
	/**
	 * Points from the UserCredit preference; 0 when it does not parse as an int, which makes every
	 * positive amount fail the points check in onClick.
	 */
	int userPoints;
	/**
	 * Points per unit of amount, from CurrencyCredit (default "10"); it is the divisor both in the
	 * points check and in userAmount.
	 */
	int currencyRate;
	String currencySymbol;
	String currencyCredit;
	int minimumAmount;
	/**
	 * userAmount floored to two decimal places in onCreate.
	 */
	BigDecimal roundedAmount;
	TextView amountView;
	TextView rechargeTextView;
	/**
	 * "M", "D" or "R", assigned only when a recharge type is selected in onItemSelected; onClick
	 * reads it to exempt "D" from the 10-character rule.
	 */
	String rechargeTypeCode;
	/**
	 * Code sent to RedeemTask; resolveOperatorCode sets it from the operator spinner just before
	 * each request.
	 */
	String operatorCode;
	String mobileNumber;
	ProgressDialog progressDialog;
	/**
	 * Device ANDROID_ID, read in onCreate and passed to UserInfoTask2.
	 */
	String androidId;
	String apiUrl = "https://api.recharge.example/index.php/Api";
	/**
	 * Value of the user_mac_addr preference, empty by default, sent to both UserInfoTask2 and
	 * RedeemTask.
	 */
	String macAddress;
	String version = "1";
	String secretKey = "SECRET_KEY_PLACEHOLDER";
	String placeholderNumber = "1111111111";
	private String userId;

	private ImageView homeBackButton;

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Holds whichever dialog was built last; each show method overwrites it together with the
	 * three dialog view fields below.
	 */
	Dialog dialog;

	private TextView dialogMessageView;

	private TextView dialogTitleView;

	private Button dialogButton;

	private TextView headerTitleView;

	private ImageView refreshView;

	private String userMobile;

	/**
	 * Same non-cancelable layout as showDialog, but the message comes from a string resource id
	 * and the button gets RedeemDismissListener instead of RedeemCancelListener.
	 */
	public void showDialogWithResId(String string, int id) {
		dialog = new Dialog(RedeemActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_green2);
		dialog.setCancelable(false);
		// A colour of 0 is fully transparent, so only the layout's own background is visible
		// around the content.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialogMessageView = (TextView) dialog.findViewById(R.id.textView1);
		dialogTitleView = (TextView) dialog.findViewById(R.id.textView2);
		dialogButton = (Button) dialog.findViewById(R.id.button2);
		dialogTitleView.setText(string);
		dialogMessageView.setText(id);
		dialogButton.setOnClickListener(new RedeemDismissListener(this));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}


	/**
	 * Title and message as plain strings; setCancelable(false) stops the back key from closing it,
	 * so the button is the way out.
	 */
	public void showDialog(String string, String string2) {
		dialog = new Dialog(RedeemActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_green2);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialogMessageView = (TextView) dialog.findViewById(R.id.textView1);
		dialogTitleView = (TextView) dialog.findViewById(R.id.textView2);
		dialogButton = (Button) dialog.findViewById(R.id.button2);
		dialogTitleView.setText(string);
		dialogMessageView.setText(string2);
		dialogButton.setOnClickListener(new RedeemCancelListener(this));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Uses the custom_dialog_green layout and, unlike the other two methods, leaves the dialog
	 * cancelable by the back key; taps outside still do not close it.
	 */
	public void showGreenDialog(String string, String string2) {
		dialog = new Dialog(RedeemActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_green);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialogMessageView = (TextView) dialog.findViewById(R.id.textView1);
		dialogTitleView = (TextView) dialog.findViewById(R.id.textView2);
		dialogButton = (Button) dialog.findViewById(R.id.button2);
		dialogTitleView.setText(string);
		dialogMessageView.setText(string2);
		dialogButton.setOnClickListener(new RedeemOkListener(this));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Turns the selected provider label into the code RedeemTask expects. For Mobile Recharge each
	 * label maps to a short code, for example "UNINOR SPECIAL" to "UNS", and a label with no match
	 * leaves operatorCode as it was.
	 */
	public void resolveOperatorCode() {
		if (rechargeTypeSpinner.getSelectedItem() == "Mobile Recharge") {
			if (operatorSpinner.getSelectedItem() == "AIRTEL") {
				operatorCode = "AT";
			} else if (operatorSpinner.getSelectedItem() == "BSNL") {
				operatorCode = "BS";
			} else if (operatorSpinner.getSelectedItem() == "AIRCEL") {
				operatorCode = "AL";
			} else if (operatorSpinner.getSelectedItem() == "BSNL SPECIAL") {
				operatorCode = "BSS";
			} else if (operatorSpinner.getSelectedItem() == "IDEA") {
				operatorCode = "ID";
			} else if (operatorSpinner.getSelectedItem() == "VODAFONE") {
				operatorCode = "VF";
			} else if (operatorSpinner.getSelectedItem() == "TATA DOCOMO GSM") {
				operatorCode = "TD";
			} else if (operatorSpinner.getSelectedItem() == "TATA DOCOMO GSM SPECIAL") {
				operatorCode = "TDS";
			} else if (operatorSpinner.getSelectedItem() == "TATA DOCOMO CDMA/TATA INDICOM") {
				operatorCode = "TI";
			} else if (operatorSpinner.getSelectedItem() == "MTS") {
				operatorCode = "MS";
			} else if (operatorSpinner.getSelectedItem() == "UNINOR") {
				operatorCode = "UN";
			} else if (operatorSpinner.getSelectedItem() == "UNINOR SPECIAL") {
				operatorCode = "UNS";
			}else if (operatorSpinner.getSelectedItem() == "LOOP MOBILE") {
				operatorCode = "LM";
			} else if (operatorSpinner.getSelectedItem() == "Reliance CDMA") {
				operatorCode = "RL";
			} else if (operatorSpinner.getSelectedItem() == "Reliance GSM") {
				operatorCode = "RG";
			} else if (operatorSpinner.getSelectedItem() == "Videocon") {
				operatorCode = "VD";
			} else if (operatorSpinner.getSelectedItem() == "Videocon Special") {
				operatorCode = "VDS";
			} else if (operatorSpinner.getSelectedItem() == "MTNL DL Topup") {
				operatorCode = "MTD";
			} else if (operatorSpinner.getSelectedItem() == "MTNL DL Special") {
				operatorCode = "MTDS";
			} else if (operatorSpinner.getSelectedItem() == "MTNL MUMBAI") {
				operatorCode = "MTM";
			} else if (operatorSpinner.getSelectedItem() == "MTNL MUMBAI Special") {
				operatorCode = "MTMS";
			} else if (operatorSpinner.getSelectedItem() == "TATA WALKY") {
				operatorCode = "TW";
			}
		} else {
			// For DTH and data card the label text itself, such as "TATA SKY", becomes the code.
			operatorCode = operatorSpinner.getSelectedItem().toString();
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		// Only request code 99 is handled, and only with RESULT_OK; the returned contact URI is
		// queried for its NUMBER column and the first row is read.
		switch (reqCode) {
		case (99):
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				{
					String[] projection = { Phone.NUMBER };
					Cursor cursor = getContentResolver()
							.query(contactData, projection, null, null, null);
					cursor.moveToFirst();

					// Retrieve the phone number from the NUMBER column
					int number = cursor.getColumnIndex(Phone.NUMBER);

					// get number from contact
					String contact = cursor.getString(number);

					// clean the number from +91, - and space
					String cleanNumber = contact.replace("+91", "").replace(
							"-", "").replace(" ", "");
					// For example "+91 12345-67890" becomes "1234567890" before it is placed in
					// the field.
					mobileNumberField.setText(cleanNumber);
					System.out.println("Number is " + contact);
				}

			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is handled. Checks run in order and the first failure shows a
		// toast and stops: empty number, fewer than 10 characters unless the type is DTH,
		// placeholder provider, empty amount, then an amount that is not an int.
		switch (v.getId()) {

		case R.id.submit:
			if (new NetworkChecker().isOnline(this)) {
				mobileNumber = mobileNumberField.getText().toString();
				
				if (mobileNumber.length()==0)
				{
				
					Toast.makeText(
							RedeemActivity.this,
							"Enter\ufffdthe\ufffdMobile No.\ufffdyou wish to\ufffdRecharge.",
							Toast.LENGTH_LONG).show();

				}
				else if (mobileNumber.length()<10&&!rechargeTypeCode.equalsIgnoreCase("D"))
					{
						// A DTH customer id may be shorter; for example "12345" is refused for
						// Mobile but passes for DTH.
						Toast.makeText(
								RedeemActivity.this,
								"Enter a valid mobile number or customer id.",
								Toast.LENGTH_LONG).show();

					}
					else if (operatorSpinner.getSelectedItem() == "Choose your Provider") {
						Toast.makeText(RedeemActivity.this,
								"Choose your Provider", Toast.LENGTH_LONG)
								.show();
					} else if (amountField.length() == 0) {
						Toast.makeText(RedeemActivity.this,
								"Enter valid Amount", Toast.LENGTH_LONG).show();
					} else if (amountField.length() != 0) {
						try {
							rechargeAmount = Integer.parseInt(amountField.getText()
									.toString());
						} catch (Exception e) {
							e.printStackTrace();
							// An amount that is no whole number is refused, as an empty one is.
							Toast.makeText(RedeemActivity.this,
									"Enter valid Amount", Toast.LENGTH_LONG).show();
							// Leaves the switch, so no request is made for this click.
							break;
						}
						// Integer division drops fractional units: 255 points at rate 10 give 25,
						// so an amount of 25 proceeds and 26 opens the insufficient-points dialog.
						if (userPoints / currencyRate >= rechargeAmount) {
							System.out.println("Proceed to recharge");
							System.out.println("userid" + userId);
							// Runs before the task is built so that operatorCode matches the
							// current spinner selection.
							resolveOperatorCode();
							// The progress dialog was created in onCreate; it is shown here and
							// not dismissed anywhere in this method.
							progressDialog
									.setMessage("Recharging..Please wait");
							progressDialog.setCancelable(false);
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.show();
							// Passed as one String array, which the task casts back; each value is identified only by its position.
							new RedeemTask(this).execute((Object[]) new String[] { userId, mobileNumber,
									String.valueOf(rechargeAmount),
									operatorCode, macAddress });

						} else {
							showGreenDialog("Recharge App",
									"Sorry, you donot have sufficient points in your account for the amount you have entered.");
						}
					}

				
			} else {
			showGreenDialog("Recharge App","Sorry, you donot have sufficient points in your account for the amount you have entered.");
			}
			break;
		}

	}

	/**
	 * On super create this function will called.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		setContentView(R.layout.redeem_now_activity);
		SharedPreferences myPrefs = this.getSharedPreferences("myPrefs",
				this.MODE_PRIVATE);
		macAddress = myPrefs.getString("user_mac_addr", "");
		// ANDROID_ID and the stored mac value go to UserInfoTask2 by position in one String array.
		new UserInfoTask2(this).execute((Object[]) new String[] { androidId, macAddress });
		// Created once here and reused by every submit in onClick.
		progressDialog = new ProgressDialog(RedeemActivity.this);
		
		// The screen stays on while this activity is in front.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The action bar shows only the dashboardactionbar custom view on a #18a6b2 background,
		// with title, home and logo turned off.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(R.layout.dashboardactionbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#18a6b2"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("&cd", "Redeem Screen");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The refresh icon of the custom bar is hidden on this screen, and the back icon gets
		// RedeemFinishListener.
		refreshView=(ImageView) findViewById(R.id.refresh);
		refreshView.setVisibility(View.GONE);
		homeBackButton=(ImageView) findViewById(R.id.homeback);
		homeBackButton.setOnClickListener(new RedeemFinishListener(this));
		
		SharedPreferences settings = getSharedPreferences("myPrefs",
				this.MODE_PRIVATE);

		
		userCredit = settings.getString("UserCredit", "0");
		macAddress = settings.getString("user_mac_addr", "");
		currencyCredit = settings.getString("CurrencyCredit", "10");
		currencySymbol = settings.getString("CurrencySymbol", "");
		redeemContent = settings.getString("redeem_content", "");
		String minimum_amount = settings.getString("minimum_amount", "");
		// parseInt needs an int string here; any other value, the empty default included, throws
		// NumberFormatException.
		minimumAmount = Integer.parseInt(minimum_amount);

		userId = settings.getString("UserID", "");
		userMobile = settings.getString("UserMobileNumber", "");
		
		headerTitleView=(TextView) findViewById(R.id.HeaderTitle);
		headerTitleView.setText("Redeem");

		// currencyRate is parsed with no fallback, unlike userPoints and userAmount just below.
		currencyRate = Integer.parseInt(currencyCredit);
		try {
			userPoints = Integer.parseInt(userCredit);
		} catch (Exception e) {
			userPoints = 0;
			e.printStackTrace();
		}
		
		try{
			// Example: UserCredit "255" with rate 10 gives 25.5, while "abc" falls to 0.
			userAmount = Float.valueOf(userCredit) / currencyRate;
		}catch(NumberFormatException e)
		{
			userAmount=0;
		}
		
		// ROUND_FLOOR to two places keeps 25.5 as 25.50 and would turn 25.678 into 25.67.
		roundedAmount = new BigDecimal(userAmount).setScale(2,
				BigDecimal.ROUND_FLOOR);
		providerImage = (ImageView) findViewById(R.id.providerimage);

		amountView = (TextView) findViewById(R.id.amount);

		rechargeTextView = (TextView) findViewById(R.id.rechargetext);
		rechargeTextView.setText(redeemContent);
		rechargeTypeSpinner = (Spinner) findViewById(R.id.rechargeType);
		operatorSpinner = (Spinner) findViewById(R.id.operator);
		mobileNumberField = (EditText) findViewById(R.id.mobilenumber);

		// The stored mobile number pre-fills the field unless it is the "Not Specified" marker;
		// any later recharge-type selection clears the field again.
		if (userMobile.equals("Not Specified")) {
			mobileNumberField.setHint("Enter Mobile Number");
		} else {
			mobileNumberField.setText(userMobile);
		}
		getWindow().setSoftInputMode(

		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		amountField = (EditText) findViewById(R.id.amount);

		submitButton = (Button) findViewById(R.id.submit);

		// Setting this adapter and listener is what leads to onItemSelected for the initial type,
		// and the operator spinner gets its adapter only in that callback.
		ArrayAdapter<String> rechargeTypeSpinnerNamesAdapter = new ArrayAdapter<String>(
				this, R.layout.support_drop_down, rechargeTypeNames);
		rechargeTypeSpinnerNamesAdapter
				.setDropDownViewResource(R.layout.support_drop_down);
		rechargeTypeSpinner.setAdapter(rechargeTypeSpinnerNamesAdapter);
		rechargeTypeSpinner.setOnItemSelectedListener(this);
		
		submitButton.setOnClickListener(this);

		
		
		// Lets the user pick the number from the contacts
		ImageView phonebookImage = (ImageView) this.findViewById(R.id.phonebook);
		phonebookImage.setOnClickListener(new PhonebookListener(this));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {

		// Serves both spinners, told apart by view id.
		Spinner spinner = (Spinner) parent;
		if (spinner.getId() == R.id.operator) {
			// The operator branch only changes providerImage; several labels share an image, for
			// example all four MTNL entries use mtnl.
			if (operatorSpinner.getSelectedItem() == "AIRTEL") {
				providerImage.setImageResource(R.drawable.airtel);
			} else if (operatorSpinner.getSelectedItem() == "BSNL") {
				providerImage.setImageResource(R.drawable.bsnl);
			} else if (operatorSpinner.getSelectedItem() == "AIRCEL") {
				providerImage.setImageResource(R.drawable.aircel);
			} else if (operatorSpinner.getSelectedItem() == "BSNL SPECIAL") {
				providerImage.setImageResource(R.drawable.bsnl);
			} else if (operatorSpinner.getSelectedItem() == "IDEA") {
				providerImage.setImageResource(R.drawable.idea);
			} else if (operatorSpinner.getSelectedItem() == "VODAFONE") {
				providerImage.setImageResource(R.drawable.vodafone);
			} else if (operatorSpinner.getSelectedItem() == "TATA DOCOMO GSM") {
				providerImage.setImageResource(R.drawable.docomo);
			} else if (operatorSpinner.getSelectedItem() == "TATA DOCOMO GSM SPECIAL") {
				providerImage.setImageResource(R.drawable.docomo);
			} else if (operatorSpinner.getSelectedItem() == "TATA DOCOMO CDMA/TATA INDICOM") {
				providerImage.setImageResource(R.drawable.docomo);
			} else if (operatorSpinner.getSelectedItem() == "MTS") {
				providerImage.setImageResource(R.drawable.mts);
			} else if (operatorSpinner.getSelectedItem() == "UNINOR") {
				providerImage.setImageResource(R.drawable.uninor);
			} else if (operatorSpinner.getSelectedItem() == "UNINOR SPECIAL") {
				providerImage.setImageResource(R.drawable.uninor);
			}else if (operatorSpinner.getSelectedItem() == "LOOP MOBILE") {
				providerImage.setImageResource(R.drawable.loop);
			} else if (operatorSpinner.getSelectedItem() == "Reliance CDMA") {
				providerImage.setImageResource(R.drawable.reliance);
			} else if (operatorSpinner.getSelectedItem() == "Reliance GSM") {
				providerImage.setImageResource(R.drawable.reliance);
			} else if (operatorSpinner.getSelectedItem() == "Videocon") {
				providerImage.setImageResource(R.drawable.videocon);
			} else if (operatorSpinner.getSelectedItem() == "Videocon Special") {
				providerImage.setImageResource(R.drawable.videocon);
			} else if (operatorSpinner.getSelectedItem() == "MTNL DL Topup") {
				providerImage.setImageResource(R.drawable.mtnl);
			} else if (operatorSpinner.getSelectedItem() == "MTNL DL Special") {
				providerImage.setImageResource(R.drawable.mtnl);
			} else if (operatorSpinner.getSelectedItem() == "MTNL MUMBAI") {
				providerImage.setImageResource(R.drawable.mtnl);
			} else if (operatorSpinner.getSelectedItem() == "MTNL MUMBAI Special") {
				providerImage.setImageResource(R.drawable.mtnl);
			} else if (operatorSpinner.getSelectedItem() == "TATA WALKY") {
				providerImage.setImageResource(R.drawable.tatawalky);
			} else if (operatorSpinner.getSelectedItem() == "Choose your Provider") {
				providerImage.setImageResource(R.drawable.appimage);
			} else if (rechargeTypeSpinner.getSelectedItem() == "Data Card Recharge") {
				providerImage.setImageResource(R.drawable.datacard);
			} else {
				providerImage.setImageResource(R.drawable.dth);
			}
		} else if (spinner.getId() == R.id.rechargeType) {
			// Each type clears the field, sets rechargeTypeCode, installs its own provider list
			// and registers this activity again as the operator spinner's listener.
			RedeemDigitsFilter filter = new RedeemDigitsFilter(RedeemActivity.this);
			if (rechargeTypeSpinner.getSelectedItem() == "Mobile Recharge") {
				mobileNumberField.setHint("Enter Mobile Number.");
				mobileNumberField.setText("");
				rechargeTypeCode = "M";
				ArrayAdapter<String> providerNameAdapter = new ArrayAdapter<String>(
						this, R.layout.support_drop_down, providerNames);
				providerNameAdapter
						.setDropDownViewResource(R.layout.support_drop_down);
				operatorSpinner.setAdapter(providerNameAdapter);
				operatorSpinner.setOnItemSelectedListener(this);
				// With this 10-character cap and onClick's minimum of 10, Mobile and Data Card
				// numbers must be exactly 10 characters long.
				mobileNumberField.setFilters(new InputFilter[] { filter,
						new InputFilter.LengthFilter(10) });
			} else if (rechargeTypeSpinner.getSelectedItem() == "DTH Recharge") {
				mobileNumberField.setHint("Enter Customer Id.");
				mobileNumberField.setText("");
				rechargeTypeCode = "D";
				providerImage.setImageResource(R.drawable.dth);
				ArrayAdapter<String> dthProviderNameAdapter = new ArrayAdapter<String>(
						this, R.layout.support_drop_down, dthProviderNames);
				operatorSpinner.setAdapter(dthProviderNameAdapter);
				operatorSpinner.setOnItemSelectedListener(this);
				// DTH ids may run to 16 characters, and since onClick skips the length minimum for
				// "D", any length from 1 to 16 is accepted.
				mobileNumberField.setFilters(new InputFilter[] { filter,
						new InputFilter.LengthFilter(16) });
			} else if (rechargeTypeSpinner.getSelectedItem() == "Data Card Recharge") {
				mobileNumberField.setHint("Enter Mobile Number.");
				mobileNumberField.setText("");
				rechargeTypeCode = "R";
				providerImage.setImageResource(R.drawable.datacard);
				ArrayAdapter<String> dataCardProviderNameAdapter = new ArrayAdapter<String>(
						this, R.layout.support_drop_down,
						dataCardProviderNames);
				operatorSpinner.setAdapter(dataCardProviderNameAdapter);
				operatorSpinner.setOnItemSelectedListener(this);
				mobileNumberField.setFilters(new InputFilter[] { filter,
						new InputFilter.LengthFilter(10) });
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reports app activation to the Facebook SDK on each resume, using the app id from
		// resources.
		AppEventsLogger
				.activateApp(this, getResources().getString(R.string.app_id));

	}

	/**
	 * Labels shown for Mobile Recharge; resolveOperatorCode and onItemSelected match these exact
	 * texts, so renaming one needs the same change in both methods.
	 */
	private String[] providerNames = { "Choose your Provider", "BSNL",
			"AIRTEL", "AIRCEL", "BSNL SPECIAL", "IDEA", "VODAFONE",
			"TATA DOCOMO GSM", "TATA DOCOMO GSM SPECIAL",
			"TATA DOCOMO CDMA/TATA INDICOM", "MTS", "UNINOR", "UNINOR SPECIAL","LOOP MOBILE",
			"Reliance CDMA", "Reliance GSM", "Videocon", "Videocon Special",
			"MTNL DL Topup", "MTNL DL Special", "MTNL MUMBAI",
			"MTNL MUMBAI Special", "TATA WALKY" };

	private String[] circleNames = { "Choose your Circle", "ANDHRA PRADESH",
			"ASSAM", "BIHAR", "CHATTISGARH", "CHENNAI", "DELHI", "GUJARAT",
			"HARYANA", "HIMACHAL PRADESH", "JAMMU AND KASHMIR", "JHARKHAND",
			"KARNATAKA", "KERALA", "KOLKATA", "MADHYA PRADESH", "MAHARASHTRA",
			"MUMBAI", "NORTH EAST", "ORRISA", "PUNJAB", "RAJASTHAN",
			"TAMILNADU", "UTTAR PRADESH EAST", "UTTAR PRADESH WEST",
			"WEST BENGAL" };

	/**
	 * Index 0, "Mobile Recharge", is the type selected when the screen opens.
	 */
	private String[] rechargeTypeNames = { "Mobile Recharge", "DTH Recharge",
			"Data Card Recharge" };

	/**
	 * These labels, like the data card ones below, are sent as operatorCode unchanged.
	 */
	private String[] dthProviderNames = { "Choose your Provider",
			"Airtel TV DTH", "TATA SKY", "RELIANCE BIG TV", "DISH TV DTH",
			"SUN DIRECT", "VIDEOCON D2h" };
	private String[] dataCardProviderNames = { "Choose your Provider",
			"Aircel DataCard", "Airtel DataCard", "BSNL DataCard",
			"Idea DataCard", "MTNL DataCard", "MTS MBlaze", "MTS MBrowse",
			"Reliance NetConnect+", "Tata Photon Plus", "Tata Photon Whiz",
			"Vodafone DataCard" };

}
