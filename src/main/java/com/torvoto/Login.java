/*
 * Runs the app's main screen: a navigation drawer of menu pages, an e-mail and password login
 * form, and Facebook and Google+ sign-in, while sending usage events to several analytics
 * services. onCreate loads stored user fields from the "myPrefs" shared preferences, builds the
 * action bar and drawer, and opens a starting page named by the "page" preference;
 * selectDrawerItem then either swaps a fragment into content_frame or starts another activity, and
 * records the choice as "fragmentposition". Facebook session changes arrive in
 * onSessionStateChanged, while Google sign-in runs through the GoogleApiClient callbacks, steered
 * by the mSignInProgress state and the stored resolution intent. Almost every method reads or
 * writes "myPrefs", and all dialog builders reuse the single dialog field and its title, message
 * and button view fields. onCreate must finish before the other handlers run, because they rely on
 * the views, clients and helpers it creates.
 */
package com.torvoto;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.facebook.AppEventsLogger;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.jalnovel.Event;
import com.jalnovel.RetailingApi;
import com.parse.ParseAnalytics;
import com.torvoto.fragments.PrivacyFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity that is itself the click listener for its buttons and drawer rows and the callback
 * target for Google API connection and people-load results; it also passes itself to the many
 * small listener and task classes it creates.
 */
public class Login  extends com.actionbarsherlock.app.SherlockFragmentActivity implements OnClickListener, OnItemClickListener,
ConnectionCallbacks, OnConnectionFailedListener, ResultCallback {
	/**
	 * Created near the end of onCreate, before the starting page is selected; onStart, onStop and
	 * selectDrawerItem all submit events through it.
	 */
	RetailingApi retailingApi = null;

	/**
	 * Indexes into the fragments array: SPLASH is the login fragment slot and SELECTION the
	 * signed-in slot, as used by showFragment.
	 */
	static final int SPLASH = 0;
	static final int SELECTION = 1;
	
	TextView creditView, pointsView;
	private TextView tapRedeemView, profileNameView, profileEmailView;
	private Button loginButton,signInButton,homeButton,dialogNegativeButton ;
	private EditText emailField, passwordField;
	ImageView refreshButton;
	private ImageView profileImageView;
	private LinearLayout profileLayout,redeemLayout;
	LinearLayout drawerContainer;
	private Button dialogPositiveButton;
	private RelativeLayout fullHintLayout;
	private ListView drawerListView;
	String userName;
	String userEmail;
	String userId, userPhone, userDob, inviteCode, earnedCredits, deviceInfo, availableCredits, referrerCheck,
			referrerName, referralStatus;
	/**
	 * Six drawer icons, matched by position to menuActiveIcons and to menuTitles in DrawerAdapter;
	 * positions 1 and 3 share the redeem images.
	 */
	private int[] menuIcons = null;
	private int[] menuActiveIcons;
	public ProgressBar progressBar;
	/**
	 * Root drawer view; selectDrawerItem and the home action open and close drawerContainer inside
	 * it.
	 */
	DrawerLayout drawerLayout = null;
	private String[] menuTitles = null;
	private TextView dialogTitleView,dialogMessageView;
	private ActionBarDrawerToggle drawerToggle = null;
	
	/**
	 * Most of these come from "myPrefs" in onCreate and default to an empty string; osVersion and
	 * deviceDescription are filled by formatDeviceName instead.
	 */
	String footerContent, macAddress, userCredit,country,tabPosition,menuContent, 
	mCode,versionName,deviceDescription,osVersion;
	public String deviceId, userImageUrl;
	PackageInfo packageInfo;
	Dialog dialog;
	
	private UiLifecycleHelper uiLifecycleHelper;
	/**
	 * Set true at the end of onResume and false in onPause; onSessionStateChanged ignores Facebook
	 * session changes while this is false.
	 */
	private boolean resumed = false;
	/**
	 * Passed to UiLifecycleHelper in onCreate, which reports Facebook session state changes
	 * through it.
	 */
	private Session.StatusCallback sessionCallback = new FacebookSessionCallback(
			this);

	/**
	 * Filled in onCreate from the two fragments declared in the layout; showFragment shows the one
	 * at the given index and hides the other.
	 */
	private Fragment[] fragments = new Fragment[2];

	/**
	 * Opened in onCreate with the application context.
	 */
	AppDatabase loginPreferences;
	Context appContext;
	String apiUrl = "https://backend.example/index.php/Api";
	List items;

	@Override
	protected void onResumeFragments() {
		// This selects drawer item 0 (item 1 when tabPosition is "1") unless an app link named the page, and then shows SELECTION
		// without a back-stack entry.
		super.onResumeFragments();
		// Same "myPrefs" file that onCreate reads; here it only decides whether the first resume
		// keeps the page chosen by an app link.
		SharedPreferences pref = getApplicationContext().getSharedPreferences("myPrefs",
    			MODE_PRIVATE);
		System.out.println("OnResume fragment");
		Session session = Session.getActiveSession();
		// Back from the store with an offer to claim: LaunchApp credits it once its app is installed.
		if (LaunchApp.claim(this) != null) startActivity(new Intent(this, LaunchApp.class));
		// A page named by an app link was selected in onCreate: it stays for this first resume.
		if (pref.getString("page", "").length() == 0) selectDrawerItem(0);
		else pref.edit().remove("page").commit();

		showFragment(SELECTION, false);

	}

	/**
	 * Builds the whole screen in a fixed order: analytics, stored user fields, views, drawer,
	 * sign-in helpers, fragments and the retailing client, and only then the starting page,
	 * because selectDrawerItem needs the drawer, header views and retailingApi to exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
     // Obtain the shared Tracker instance.
     GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
     // Hits are held on the device and dispatched in batches every 1800 seconds, that is every 30
     // minutes.
     analytics.setLocalDispatchPeriod(1800);
     
     // This tracker is kept only in a local variable; selectDrawerItem creates its own tracker for
     // each menu choice.
     Tracker tracker = analytics.newTracker("YOUR_TRACKING_ID"); // Replace with actual tracker/property Id
     tracker.enableAdvertisingIdCollection(true);
     tracker.enableAutoActivityTracking(true);
		appContext = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// For each signing certificate of the package, logs a Base64 SHA-1 digest of its bytes; a
		// missing package or algorithm is caught and skipped without output.
		try {
			for (Signature localSignature : getPackageManager().getPackageInfo("com.torvoto", PackageManager.GET_SIGNATURES).signatures)
			{
				MessageDigest messageDigest = MessageDigest.getInstance("SHA");
				messageDigest.update(localSignature.toByteArray());
				String keyhash = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
				Log.d("KeyHash123:", keyhash); 
			}
		} catch (NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
		SharedPreferences pref = getSharedPreferences("myPrefs",
    			MODE_PRIVATE);
		// Missing keys read as an empty string, so a fresh install starts with an empty device id,
		// credit, country and image URL.
		macAddress = pref.getString("user_mac_addr","");
		deviceId = pref.getString("DeviceId","");
		menuContent = pref.getString("menu_content","");
		footerContent = pref.getString("footer_content","");
		userCredit = pref.getString("UserCredit","");
		country = pref.getString("Country","");
		userImageUrl = pref.getString("UserImage","");
		// Only the value "1" matters later: selectDrawerItem then turns every selection into
		// position 1.
		tabPosition = pref.getString("TabPosition","");
		
		// Keeps the soft keyboard closed when the screen opens, even though the login form holds
		// two text fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		TextView termsText = (TextView) findViewById(R.id.terms);
		// The text goes through Html.fromHtml and a LinkMovementMethod, so any anchors in the
		// string become tappable links.
		termsText
				.setText(
						Html.fromHtml("By proceeding, you agree with our Terms of service & privacy policy."),
						TextView.BufferType.SPANNABLE);
		termsText.setMovementMethod(LinkMovementMethod.getInstance());

		try {
			// If the lookup fails, versionName stays null and is passed on as null to the login
			// and signup tasks.
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
			versionName = packageInfo.versionName;
		}

		catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Called for its side effects: it sets osVersion and, when the model name does not start
		// with the manufacturer, deviceDescription; the returned name is discarded.
		formatDeviceName();

		emailField = (EditText) findViewById(R.id.editText1);
		passwordField = (EditText) findViewById(R.id.editText2);
		// The titles array must hold at least as many entries as the highest position
		// selectDrawerItem can receive, because it reads menuTitles[position].
		menuTitles = getResources().getStringArray(R.array.menuarray);
		menuIcons = new int[] { R.drawable.dashboard_normal,
				R.drawable.redeem_normal, R.drawable.credithistory_normal,
				R.drawable.redeem_normal, R.drawable.invite_normal,
				R.drawable.rating_normal };
		menuActiveIcons = new int[] { R.drawable.dashboard_active,
				R.drawable.redeem_active, R.drawable.credithistory_active,
				R.drawable.redeem_active, R.drawable.invite_active,
				R.drawable.rating_active };

	
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerContainer = (LinearLayout) findViewById(R.id.drawer);
		drawerListView = (ListView) findViewById(R.id.listview_drawer);

		// display option 16: show the custom action bar view
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setCustomView(R.layout.actionbar1);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#18a6b2"));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);
		refreshButton = (ImageView) findViewById(R.id.refresh);

		// Single choice mode lets setItemChecked in selectDrawerItem highlight exactly one row.
		drawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		creditView = (TextView) findViewById(R.id.actioncredit);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// Refresh clicks reach the R.id.refresh case of onClick, which starts ProfileCreditTask.
		refreshButton.setOnClickListener(this);

		drawerLayout.setBackgroundColor(Color.WHITE);
		profileLayout = (LinearLayout) findViewById(R.id.profile);
		profileImageView = (ImageView) findViewById(R.id.profilephoto);
		
		profileNameView = (TextView) findViewById(R.id.profilename);
		profileEmailView = (TextView) findViewById(R.id.profilemail);
		pointsView = (TextView) findViewById(R.id.profilepoints);
		// The redeem hint row shows the stored "menu_content" text.
		tapRedeemView = (TextView) findViewById(R.id.tapredeem);
		tapRedeemView.setText(menuContent);
		// The image loader is configured here, before loadProfileImage displays the profile photo
		// through ImageLoader.getInstance().
		BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
		loadProfileImage();
		userName = pref.getString("UserName","");
		userEmail = pref.getString("UserEmail","");
		profileNameView.setText(userName);
		profileEmailView.setText(userEmail);
		pointsView.setText(userCredit);
		// One timestamp taken at creation is shared by the profile and redeem listeners, so both
		// see the same time however late they are clicked.
		final Date currentTime = new Date(System.currentTimeMillis());
		profileLayout.setOnClickListener(new EditProfileClickListener(this,
				currentTime));
		redeemLayout = (LinearLayout) findViewById(R.id.redeem);
		redeemLayout.setOnClickListener(new RedeemClickListener3(this,
				currentTime));
		// Writes the credit value back under the same key; any exception during the write is
		// caught and ignored.
		try {
			SharedPreferences.Editor editr = pref.edit();
			editr.putString("UserCredit", userCredit);
			editr.commit();
		} catch (Exception e) {
			
		}
		homeButton = (Button) findViewById(R.id.homeImage);
		homeButton.setOnClickListener(new ToggleClickListener(this));
		// The adapter gets the titles and both icon arrays so it can draw normal and active icons
		// per row.
		DrawerAdapter drawerAdapter = new DrawerAdapter(
				this.getApplicationContext(), menuTitles, menuIcons,
				menuActiveIcons);
		try {
			drawerListView.setAdapter(drawerAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The toggle ties the drawer to the action bar indicator; onPostCreate and
		// onConfigurationChanged keep it in step.
		drawerToggle = new LoginDrawerToggle(this, this, drawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close);

		drawerLayout.setDrawerListener(drawerToggle);
		
		drawerListView.setOnItemClickListener(this);
		pref.getBoolean("UserAlreadyTheir", false);
		
		loginButton = (Button) findViewById(R.id.login);
		items = new ArrayList();
		// Opened once here with the application context.
		loginPreferences = new AppDatabase(getApplicationContext());
		loginPreferences.open();
		
		// progressDialog is cancelled when the Facebook session closes; signInDialog is shown
		// during Google sign-in and cancelled on connection failure or suspension.
		progressDialog  = new  ProgressDialog(this);
		
		signInDialog  = new  ProgressDialog(this);
		LoginButton authButton = (LoginButton) findViewById(R.id.login_button);

		// The requested Facebook read permissions depend on whether the Facebook app is installed
		// on the device.
		boolean isInstalled = isPackageInstalled("com.facebook.katana");
		if (isInstalled) {

			authButton.setReadPermissions(Arrays.asList("basic_info","user_status","email"));
		} else {

			authButton.setReadPermissions(Arrays.asList("user_status","email","public_profile","user_friends"));
		}
		signInButton = (Button) findViewById(R.id.sign_in_button);
		signInButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		// UiLifecycleHelper must receive every lifecycle call, so onResume, onPause, onDestroy and
		// onActivityResult each forward to it as well.
		uiLifecycleHelper = new UiLifecycleHelper(this, sessionCallback);
		uiLifecycleHelper.onCreate(savedInstanceState);

		// Restores the Google sign-in state saved by onSaveInstanceState; without saved state it
		// keeps the field default of 0, which equals STATE_DEFAULT.
		if (savedInstanceState != null) {
			mSignInProgress = savedInstanceState.getInt(SAVED_PROGRESS,
					STATE_DEFAULT);
			System.out.println("mSignInProgress "+mSignInProgress);
		}

		// Only builds the client; onStart connects it and onStop disconnects it.
		mGoogleApiClient = buildGoogleApiClient();
		country =  pref.getString("Country","");
		System.out.println("Country in Login Screen is "+country);

		FragmentManager fm = getSupportFragmentManager();

		// Both fragments are looked up by id in the inflated layout rather than created here.
		fragments[SPLASH] = fm.findFragmentById(R.id.splashFragment);
		fragments[SELECTION] = fm.findFragmentById(R.id.selectionFragment);

		FragmentTransaction transaction = fm.beginTransaction();
		// Index 1 is SELECTION, so the signed-in fragment is shown on start.
		transaction.show(fragments[1]);

		getSupportActionBar().show();
		transaction.commit();
		retailingApi = new RetailingApi(this,"YOUR_RETAILING_API_KEY", "com.torvoto");
		
		// Chooses the starting page from "page", ignoring case: for example "Privacy" selects 8,
		// "redeem" and "myprofile" both select 1, and "help", an empty value or any unknown word
		// selects 0. onResumeFragments then removes a non-empty value instead of selecting item 0
		// again.
		String str = pref.getString("page", "");
		if (str.compareToIgnoreCase("termsandcondition") == 0) {
			selectDrawerItem(7);
		}
		else if (str.compareToIgnoreCase("privacy") == 0) {
			selectDrawerItem(8);
		}
		else if (str.compareToIgnoreCase("redeem") == 0) {
		    selectDrawerItem(1);
		}
		else if (str.compareToIgnoreCase("redeemhistory") == 0) {
		    selectDrawerItem(3);
		}
		else if (str.compareToIgnoreCase("pointshistory") == 0) {
		    selectDrawerItem(2);
		}
		else if (str.compareToIgnoreCase("myprofile") == 0) {
		    selectDrawerItem(1);
		}
		else if (str.compareToIgnoreCase("help") == 0) {
		    selectDrawerItem(0);
		}
		else if (str.compareToIgnoreCase("invitetoearn") == 0) {
			selectDrawerItem(4);
		}
		else {
		    selectDrawerItem(0);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports app activation to the Facebook SDK with the app id from resources.
		AppEventsLogger.activateApp(getApplicationContext(), getResources().getString(R.string.app_id));
		uiLifecycleHelper.onResume();
		// Set after the helper has resumed, so session callbacks delivered from here on are
		// handled.
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared after the helper pauses, so later session changes are ignored until the next
		// onResume.
		uiLifecycleHelper.onPause();
		resumed = false;

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		uiLifecycleHelper.onDestroy();

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer's restored open or closed state once creation
		// has finished.
		drawerToggle.syncState();
	}

	/**
	 * Handles a Facebook session change only while the activity is resumed: it clears the back
	 * stack, then for an open session asks for the profile picture and the user record, and for a
	 * closed session cancels progressDialog and shows the SPLASH fragment; other states only clear
	 * the back stack.
	 */
	void onSessionStateChanged(final Session session,
			SessionState state, Exception exception) {
		System.out.println("Inside on sessionchangelistner");
		SharedPreferences pref = getApplicationContext().getSharedPreferences("myPrefs",
    			MODE_PRIVATE);
		if (resumed) {
			FragmentManager manager = getSupportFragmentManager();
			// The count is read once; each popBackStack call queues one asynchronous pop, so the
			// loop queues exactly that many.
			int backStackSize = manager.getBackStackEntryCount();
			for (int i = 0; i < backStackSize; i++) {
				manager.popBackStack();

			}

			if (state.isOpened()) {
				System.out.println("Connection is Open");
				
				Bundle param = new Bundle();
				// With redirect set to false the picture request returns JSON describing the image
				// rather than following the redirect, and the size is asked for as 200 by 200.
				param.putBoolean("redirect", false);
				param.putString("height", "200");
				param.putString("type", "normal");
				param.putString("width", "200");
				 Request profilePictureRequest = new Request(session, "/me/picture",
	                        param, HttpMethod.GET, new ProfileRequestCallback(this,pref));
				 profilePictureRequest.executeAsync();
				 
				// Runs alongside the picture request; both callbacks receive the preferences so
				// they can store the results.
				Request.executeMeRequestAsync(session, new FacebookLoginCallback(this,pref));
				
			} else if (state.isClosed()) {
				progressDialog.cancel();
				showFragment(SPLASH, false);
			}
		}

	}

	/**
	 * Shows the fragment at fragmentIndex and hides every other entry; for example
	 * showFragment(SELECTION, false) shows fragments[1] and hides fragments[0]. With
	 * addToBackStack true, Back undoes the swap.
	 */
	void showFragment(int fragmentIndex, boolean addToBackStack) {

		FragmentManager fm = getSupportFragmentManager();

		FragmentTransaction transaction = fm.beginTransaction();

		for (int i = 0; i < fragments.length; i++) {

			if (i == fragmentIndex) {
				transaction.show(fragments[i]);
			} else {
				System.out.println("getting i value as 3");
				transaction.hide(fragments[i]);
			}
		}

		if (addToBackStack) {
			transaction.addToBackStack((String) null);
		}

		transaction.commit();

	}

	/**
	 * Any lookup that does not throw NameNotFoundException counts as installed.
	 */
	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(packagename, 1);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

    /**
     * signInRequested records a Google sign-in click; signInDialogRequested is set when
     * startSignIn falls back to the Play services error dialog, and from then on a click cancels
     * signInDialog instead of showing it.
     */
    boolean signInRequested;
    boolean signInDialogRequested ;
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
        	// Opening the drawer from the home item sets tabPosition to "2", so later selections
        	// are no longer forced to position 1.
        	tabPosition = "2";
        	if (drawerLayout.isDrawerOpen(drawerContainer)) {
        	     drawerLayout.closeDrawer(drawerContainer);
        	 } else {
        	      drawerLayout.openDrawer(drawerContainer);
        	 }
        }
        return super.onOptionsItemSelected(item);
    }
	/**
	 * Dispatches clicks for the Google sign-in button, refresh, the action bar credit view and the
	 * e-mail login button; a click that arrives while the client is still connecting does nothing
	 * at all.
	 */
	@Override
	public void onClick(View view) {
		if (!mGoogleApiClient.isConnecting()) {
			SharedPreferences pref = getApplicationContext().getSharedPreferences("myPrefs",
					MODE_PRIVATE); 
			// We only process button clicks when GoogleApiClient is not
			// transitioning
			// between connected and not connected.
			switch (view.getId()) {
			case R.id.sign_in_button:
				TorvoToApplication.getDefaultTracker();
				signInRequested = true;
				// startSignIn runs first because it may set signInDialogRequested, which decides
				// below whether the progress dialog is shown or cancelled.
				startSignIn();
				if(signInDialogRequested)
				{
					signInDialog.cancel();
				}
				else
				{
					signInDialog.setMessage(getResources().getString(R.string.logging_in_cashonapps));
					signInDialog.setCancelable(false);
					signInDialog.setCanceledOnTouchOutside(false);
					signInDialog.show();
				}
				break;
				
			case R.id.refresh:
				System.out.println("Refresh button clicked..........");
				// The progress bar becomes visible before the task starts; ProfileCreditTask
				// receives the device id and MAC address in that order.
				progressBar.setVisibility(View.VISIBLE);
				System.out.println("Progress bar made visible..........");
				new ProfileCreditTask(	this).execute(new String[] { deviceId,macAddress });
				break;

			case R.id.actionbarcredit:
				// Same EarnCreditsFragment as drawer position 0, but this path records
				// "fragmentposition" as "1" and does not change the header text or the checked
				// row.
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				
				SharedPreferences.Editor editr = pref.edit();
				editr.putString("fragmentposition","1");
				editr.commit();
				EarnCreditsFragment earnCreditsGridFramgment = new EarnCreditsFragment();
				transaction.replace(R.id.content_frame, earnCreditsGridFramgment);
				earnCreditsGridFramgment.setArguments(new Bundle());
				transaction.commit();
				break;
			
			
			case R.id.login:
				email = emailField.getText().toString();
				password = passwordField.getText().toString();
				if (emailField.length() == 0) {
					Toast.makeText(	getApplicationContext(),"Please enter the email id that you used to register with us.",
					Toast.LENGTH_LONG).show();
					break;
				} else if (!Patterns.EMAIL_ADDRESS
						.matcher(email).matches()
						&& !TextUtils.isEmpty(email)) {
					Toast.makeText(	getApplicationContext(),"Please enter the email id that you used to register with us.",
					Toast.LENGTH_LONG).show();
					break;
				} else if (passwordField.length() == 0) {
					Toast.makeText(	getApplicationContext(),"Please\ufffdenter\ufffdthe password you\ufffdcreated for registration.",
					Toast.LENGTH_LONG).show();
					break;
				} else if (passwordField.length() < 6) {
					Toast.makeText(	getApplicationContext(),"Please\ufffdenter\ufffdthe password you\ufffdcreated for registration.",
					Toast.LENGTH_LONG).show();
					break;
				}
				else
				{
					System.out.println(email);
				}
				NetworkChecker networkChecker = new NetworkChecker();

				// When offline, an error dialog is shown and no task starts. The login task
				// receives the form's e-mail in the slot that the task sends (the password goes in slot 0, which it does not read).
				boolean isOnline = networkChecker.isOnline(getApplicationContext());

				if (!isOnline) {
					showErrorDialog("Tim Tim",R.string.no_network_connection);

				} else {
					new LoginUserInfoTask(this).execute(new String[] { password, country, osVersion,
							Build.MODEL, versionName, "", macAddress, "", email });
					
				}
				break;
				
				default:
				break;	
			}
			
		}

	}

	/**
	 * Built in onCreate; onStart connects it, onStop disconnects it, and the failure handlers
	 * reconnect it.
	 */
	private GoogleApiClient mGoogleApiClient;
	private static final String SAVED_PROGRESS = "sign_in_progress";
	/**
	 * Sign-in state: 0 (STATE_DEFAULT) means connection failures are only stored, 1
	 * (STATE_SIGN_IN) means each stored failure is resolved at once, and 2 (STATE_IN_PROGRESS)
	 * means a resolution activity is running and further failures are ignored.
	 */
	int mSignInProgress;
	private static final int STATE_SIGN_IN = 1;
	private static final int STATE_IN_PROGRESS = 2;
	private static final int STATE_DEFAULT = 0;
	/**
	 * Request code shared by the resolution intent and the Play services error dialog, so both
	 * results return to the RC_SIGN_IN case of onActivityResult.
	 */
	private static final int RC_SIGN_IN = 0;
	
	public String mobile, serial, primaryText, secondaryText, statusText, messageText,
			titleText, detailText, extraText, noteText, labelText, valueText;
	protected String infoText;

	/**
	 * Feeds any campaign data from the launching intent to analytics, connects the Google client,
	 * and reports an app start to retailingApi.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		JSONObject jsonobject = new JSONObject();
		
		Uri data = this.getIntent().getData();
		com.google.analytics.tracking.android.MapBuilder.createAppView().setAll(buildCampaignParams(data));
		mGoogleApiClient.connect();
		Event event = new Event(Event.EventType.APP_STARTED);
		
		retailingApi.submitEvent(event);
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Disconnects only an already connected client; a client that is still connecting is left
		// as it is.
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
		Event event = new Event(Event.EventType.APP_STOPPED);
		retailingApi.submitEvent(event);
	}

	/**
	 * onActivityResult(): function is called by Android when the user hits the
	 * sign in button in the Google+ sign in dialog. store the clicked variable
	 * and set the appropriate sign in progress flag. we then call connect() to
	 * attempt to resolve the error.
	 */

	@Override
	public void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		// The Facebook helper sees every result first; only RC_SIGN_IN then changes the Google
		// sign-in state.
		super.onActivityResult(requestCode, responseCode, intent);
		uiLifecycleHelper.onActivityResult(requestCode, responseCode, intent);
		switch (requestCode) {
		case RC_SIGN_IN:
			if (responseCode == RESULT_OK) {
				// If the error resolution was successful we should continue
				// processing errors.
				mSignInProgress = STATE_SIGN_IN;
			} else {
				// If the error resolution was not successful or the user
				// canceled,
				// we should stop processing errors.
				mSignInProgress = STATE_DEFAULT;
			}

			if (!mGoogleApiClient.isConnecting()) {
				// If Google Play services resolved the issue with a dialog then
				// onStart is not called so we need to re-attempt connection
				// here.
				mGoogleApiClient.connect();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back never closes the activity directly; the confirmation dialog's buttons decide what
		// happens next.
		showBackAlert("Tim Tim", "Do you want to exit?\n");

	}

	/**
	 * The dialog cannot be cancelled with Back or by touching outside, so only its two buttons
	 * close it; it replaces the shared dialog field and its view fields.
	 */
	public void showBackAlert(String title, String message) {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.back_alert);
		dialog.setCancelable(false);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialogTitleView = (TextView) dialog.findViewById(R.id.textView1);
		dialogMessageView = (TextView) dialog.findViewById(R.id.textView2);
		dialogPositiveButton = (Button) dialog.findViewById(R.id.button2);
		dialogNegativeButton = (Button) dialog.findViewById(R.id.button3);

		dialogMessageView.setText(message);
		dialogTitleView.setText(title);

		dialogPositiveButton.setOnClickListener(new FragmentResetClickListener(this));

		dialogNegativeButton.setOnClickListener(new DismissClickListener2(this));

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/*
	 * Method to resolve any signin errors.
	 */
	private void startSignIn() {

		// A resolution stored by onConnectionFailed is launched for result with RC_SIGN_IN, and
		// its outcome arrives in onActivityResult.
		if (signInIntent != null) {
			try {
				mSignInProgress = STATE_IN_PROGRESS;
				startIntentSenderForResult(signInIntent.getIntentSender(),
						RC_SIGN_IN, null, 0, 0, 0);
			} catch (IntentSender.SendIntentException e) {
				Log.i(TAG, "Sign in intent could not be sent: "
						+ e.getLocalizedMessage());
				// If the intent cannot be sent, switching to STATE_SIGN_IN and reconnecting makes
				// the next connection failure call startSignIn again right away.
				mSignInProgress = STATE_SIGN_IN;
				mGoogleApiClient.connect();
			}
		} else {
			// No resolution available: show the Play services error dialog
			signInDialogRequested =true;
			// Without a resolution, id 0 is routed to onCreateDialog, which picks the dialog from
			// signInErrorCode.
			showDialog(DIALOG_PLAY_SERVICES_ERROR);

		}

	}

	/**
	 * onConnectionFailed(): attempt to resolve a non-successful connection.
	 * Determine whether the error has a resolution
	 */

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// The sign-in progress dialog is dismissed first, whatever the state.
		signInDialog.cancel();
		Log.i(TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = "+ result.getErrorCode());
		// While a resolution activity is running, the new failure is not stored; otherwise the
		// resolution, which may be null, and the error code are kept for the next sign-in click,
		// and in STATE_SIGN_IN the resolution starts at once.
		if (mSignInProgress != STATE_IN_PROGRESS) {
			// Store the ConnectionResult so that we can use it later when the
			// user
			// clicks on the sign-in button.
			signInIntent = result.getResolution();

			signInErrorCode = result.getErrorCode();
			if (mSignInProgress == STATE_SIGN_IN) {
				startSignIn();
			}
		}

	}

	private static final String TAG = "android-plus-quickstart";

	/**
	 * Acts only while the "GooglePlus" flag is false: it reads the signed-in person, saves the
	 * name, e-mail and image in "myPrefs", sets the flag, starts SignupTask and loads the visible
	 * people. Once the flag is set, later connections do nothing here.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("myPrefs",
    			MODE_PRIVATE);
		SharedPreferences.Editor editr = pref.edit();

		// We've resolved any connection errors. mGoogleApiClient can be used to
		// access Google+ APIs on behalf of the user.
		Map<String, String> postParams = new HashMap<String, String>();
		Boolean isSocialLogin = pref.getBoolean("GooglePlus", false);
	
		if (!isSocialLogin) {
			// A null current person skips the whole profile flow and shows the Google error dialog
			// instead.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				Person currentUser = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
				String mAccountName = Plus.AccountApi
						.getAccountName(mGoogleApiClient);
				System.out.println(mAccountName + "mAccountName");
				String userAccountImage = "" ,personName = "";
				try{
				userAccountImage = currentUser.getImage().getUrl();
				// Asks for a larger picture by rewriting the size parameter, for example
				// "photo.jpg?sz=50" becomes "photo.jpg?sz=150"; any exception here leaves an empty
				// image URL.
				userAccountImage = userAccountImage.replace("?sz=50", "?sz=150");
				}
				catch(Exception e)
				{
					userAccountImage = "";
					e.printStackTrace();
				}
				try{
					personName = currentUser.getDisplayName();
				}
				catch(Exception e)
				{
					personName = "";
					e.printStackTrace();
				}
				try {
					String gId = currentUser.getId();
					// The flag is committed before the task starts, so a reconnect during signup
					// does not start a second signup.
					editr.putBoolean("GooglePlus", true);
					editr.putString("UserImage", userAccountImage);
					editr.putString("UserName", personName);
					editr.putString("UserEmail", mAccountName);
					editr.putString("Sociallogin", "Sociallogin");
					editr.commit();

					// Thirteen arguments in a fixed order: name, account e-mail, two empty
					// strings, device id, "Social", "Google", Google id, image URL, country, OS
					// version, device description and app version.
					new SignupTask(this)
							.execute(new String[] { personName, mAccountName,
									"", "", deviceId, "Social", "Google", gId,
							 userAccountImage, country ,osVersion,deviceDescription,versionName });
					// The loaded people come back through onResult, which passes them to
					// onPeopleLoaded.
					Plus.PeopleApi.loadVisible(mGoogleApiClient, null).setResultCallback(this);
					mSignInProgress = STATE_DEFAULT;
				} catch (Exception e) {
					// Any exception in the block above shows the Google error dialog and reports a
					// GpSignUpFailed event to Parse.
					showErrorDialog("Tim Tim", R.string.gperror);
					postParams.put("Action", "GpSignUp");
					ParseAnalytics.trackEvent("GpSignUpFailed", postParams);
				}

			} else {
				showErrorDialog("Tim Tim", R.string.gperror);
				postParams.put("Action", "GpSignUp");
				ParseAnalytics.trackEvent("GpSignUpFailed", postParams);
			}
		}
	}

	/*
	 * Receives the visible people loaded for the signed-in user; the buffer is
	 * walked and then released.
	 */

	public void onPeopleLoaded(People.LoadPeopleResult peopleData) {
		// Any status other than SUCCESS is only logged.
		if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
			PersonBuffer personBuffer = peopleData.getPersonBuffer();

			try {
				int count = personBuffer.getCount();

				for (int i = 0; i < count; i++) {
				}
			} finally {
				// The buffer is closed in finally, so it is released even if reading the count
				// throws.
				personBuffer.close();
			}

		} else {
			Log.e(TAG, "Error requesting visible circles: " + peopleData.getStatus());
		}
	}

	/**
	 * Called when the connection to Google Play services is suspended.
	 */

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects straight away and dismisses the sign-in progress dialog.
		mGoogleApiClient.connect();
		signInDialog.cancel();
	}

	/**
	 * Throws only for null; an empty string passes. The message is the error_config resource
	 * formatted with the given name.
	 */
	public void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(getString(R.string.error_config,
					name));
		}
	}

	/*
	 * Receiver registered for push message broadcasts.
	 */
	private final BroadcastReceiver pushReceiver = new MessageReceiver(this);

	String email;
	private String password;

	AsyncTask registerTask;

	/**
	 * A drawer row click passes its position straight to selectDrawerItem, so row order must match
	 * the switch cases there.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		selectDrawerItem(position);
	}
	

	/**
	 * Saves the country, then acts on the position: cases 0, 2, 3, 4, 6, 7 and 8 replace
	 * content_frame with a fragment, 1 starts RedeemActivity and 5 opens the Play Store page; most
	 * cases also log analytics events and store "fragmentposition". It then checks the row, sets
	 * the title from menuTitles and closes the drawer.
	 */
	void selectDrawerItem(int position) {
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		// The header view is looked up again on each call rather than relying on the field set in
		// onCreate.
		creditView = (TextView) findViewById(R.id.actioncredit);
		SharedPreferences pref = getApplicationContext().getSharedPreferences("myPrefs",
    			MODE_PRIVATE);
		SharedPreferences.Editor editr = pref.edit();
		editr.putString("Country",country);
		editr.commit();
		// While tabPosition is "1", every selection becomes position 1; for example a tap on row 4
		// starts RedeemActivity and row 1 is the one checked.
		if(tabPosition.equals("1"))
        {
        	position=1;	
        }
		String pos = String.valueOf(position);
		
		String reqUserId = pref.getString("UserID", "");
		final Date currentTime = new Date(System.currentTimeMillis());
		// A fresh tracker is made on each call; the events below carry the user id in custom
		// dimension index 2.
		Tracker t = GoogleAnalytics.getInstance(getApplicationContext()).newTracker("YOUR_TRACKING_ID"); // Replace with actual tracker/property Id
		AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
		Bundle params = new Bundle();
		Map<String, String> postParams = new HashMap<String, String>();
	    switch (position) {
	    	case 0:
	    		// The first dashboard selection clears the FIRSTRUN flag; later ones leave it
	    		// false.
	    		boolean isFirstRun = pref.getBoolean("FIRSTRUN", true);
				if (isFirstRun)
				{
				    SharedPreferences.Editor editr1 = pref.edit();
				    editr1.putBoolean("FIRSTRUN", false);
				   
				    editr1.commit();
				}
				// The event label is "user-id:" followed by the stored id, so with no stored id it
				// is just "user-id:".
				Event event = new Event("Menu-Offer",currentTime,"user-id:"+reqUserId);
				retailingApi.submitEvent(event);
				creditView.setText("Dashboard");
				refreshButton.setVisibility(View.VISIBLE);
				t.send(new HitBuilders.EventBuilder().setCustomDimension(2,reqUserId).setCategory("Dashboard").setAction("Click").setLabel("Dashboard").build());
				
	    		  params.putString("fb_description", "Dashboard - click");
	               logger.logEvent(	"fb_mobile_achievement_unlocked",params);
	               postParams.put("Action", "MenuDashboard-Click");
		    	   ParseAnalytics.trackEvent("MenuDashboard", postParams);
		    	   editr.putString("fragmentposition",pos);
					editr.commit();
		    	   EarnCreditsFragment dashFragment = new EarnCreditsFragment();
		    	   transaction.replace(R.id.content_frame, dashFragment);
					
					dashFragment.setArguments(new Bundle());
					
					break;
		    case 1:
		    	 Event event2 = new Event("Redeem",currentTime,"user-id:"+reqUserId);
				 retailingApi.submitEvent(event2);
		    	creditView.setText("Redeem your points");

		    	
		    	t.send(new HitBuilders.EventBuilder().setCustomDimension(2,reqUserId).setCategory("Redeem").setAction("Click").setLabel("Redeem").build());
        		
	    		  params.putString("fb_description", "Redeem - click");
	               logger.logEvent(	"fb_mobile_achievement_unlocked",params);
	               postParams.put("Action", "MenuRedeem-Click");
	               ParseAnalytics.trackEvent("MenuRedeem", postParams);
	               editr.putString("fragmentposition",pos);
				   editr.commit();
	               // This case places no fragment, so the transaction committed below is empty.
	               Intent i = new Intent(getApplicationContext(), RedeemActivity.class);
					startActivity(i);
					
			
				
				break;
		      case 2:
		    	 Event event3 = new Event("Earned-History",currentTime,"user-id:"+reqUserId);
				 retailingApi.submitEvent(event3);
		    	creditView.setText("Points History");
		    	
		    	
		    	t.send(new HitBuilders.EventBuilder().setCustomDimension(2,reqUserId).setCategory("History").setAction("Click").setLabel("Points History").build());
        		
	               postParams.put("Action", "MenuPointsHistory-Click");
	               ParseAnalytics.trackEvent("MenuPointsHistory", postParams);
	               editr.putString("fragmentposition",pos);
				   editr.commit();
				   // Despite its class name, this object goes into content_frame through the
				   // fragment transaction.
				   DownloadedAppActivity pointsFragment = new DownloadedAppActivity();

					// Updating the main content by replacing fragments

					transaction.replace(R.id.content_frame,pointsFragment);
					pointsFragment.setArguments(new Bundle());
		    	break;
				
		    case 3:	
		    	 Event event4 = new Event("Redeem-History",currentTime,"user-id:"+reqUserId);
				 retailingApi.submitEvent(event4);
				 creditView.setText("Redeem History");
				 
				 
				 t.send(new HitBuilders.EventBuilder().setCustomDimension(2,reqUserId).setCategory("History").setAction("Click").setLabel("Redeem History").build());
				 
				 
	               postParams.put("Action", "MenuRedeemHistory-Click");
	               ParseAnalytics.trackEvent("MenuRedeemHistory", postParams);
	               editr.putString("fragmentposition",pos);
				   editr.commit();
				 RedeemFragment redeemHistoryFragment = new RedeemFragment();
				 transaction.replace(R.id.content_frame, redeemHistoryFragment);
				 redeemHistoryFragment.setArguments(new Bundle());
				  
				 break;
		    case 4:
		    	 Event event5 = new Event("Invite to Earn",currentTime,"user-id:"+reqUserId);
				 retailingApi.submitEvent(event5);
		    	creditView.setText("Invite to Earn");
		    	t.send(new HitBuilders.EventBuilder().setCustomDimension(2,reqUserId).setCategory("Invite to Earn").setAction("Click").setLabel("Invite to Earn").build());
		    	
		    	   postParams.put("Action", "MenuInviteToEarn-Click");
	               ParseAnalytics.trackEvent("MenuInviteToEarn", postParams);
	               editr.putString("fragmentposition",pos);
				   editr.commit();
		    	   InviteToEarnFragment dr = new InviteToEarnFragment();
		    	      	   
				   transaction.replace(R.id.content_frame,dr);
				   dr.setArguments(new Bundle());
		    	   
		    	   break;
		    case 5:
		    	   creditView.setText("Rate our App");
			   	  
		    	   postParams.put("Action", "MenuRateOurApp-Click");
		           ParseAnalytics.trackEvent("MenuRateOurApp", postParams);
		           // Opens the app's Play Store page with a plain ACTION_VIEW intent; which app
		           // handles it is up to the device.
		           startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=com.torvoto")));
				   editr.putString("fragmentposition",pos);
				   editr.commit();
		    	   break;
		    case 6:
		    	 creditView.setText("Help");
		    	 // Opens the first of the full-screen hint dialogs while the help fragment loads
		    	 // underneath it.
		    	 showFirstHint();
		 		HelpImageFragment helpfragment = new HelpImageFragment();
		 		transaction.replace(R.id.content_frame,helpfragment);
		 		helpfragment.setArguments(new Bundle());
		 		editr.putString("fragmentposition",pos);
		 		editr.commit();
		    	   break;
		    case 7:
				TermsFragment termsFragment = new TermsFragment();
				transaction.replace(R.id.content_frame,termsFragment);
				creditView.setText("Terms and Conditions");
				editr.putString("fragmentposition",pos);
				editr.commit();
				termsFragment.setArguments(new Bundle());	
		    	   break;
		    case 8:  
		    	   PrivacyFragment privacyFragment = new PrivacyFragment();
		    	   
				   transaction.replace(R.id.content_frame,privacyFragment);
				   creditView.setText("Privacy Policy");
				   editr.putString("fragmentposition",pos);
			   	   editr.commit();
		            privacyFragment.setArguments(new Bundle());
		    	   break;  
		    default:
		    	   break;
	    }

		// Committed in every case, including positions 1 and 5 that add nothing and the default
		// that does nothing.
		transaction.commit();

		
		// update selected item and title, then close the drawer
		drawerListView.setItemChecked(position, true);
		
		// A position beyond the end of menuTitles throws here, after the transaction has already
		// been committed.
		setTitle(menuTitles[position]);
		drawerLayout.closeDrawer(drawerContainer);
	}

	/**
	 * Returns a readable device name and, as a side effect, sets osVersion and sometimes
	 * deviceDescription. For example manufacturer "acme" with model "X1" gives "Acme X1" in both,
	 * while model "acme X1" gives "Acme X1" and leaves deviceDescription unchanged; startsWith is
	 * case sensitive.
	 */
	public String formatDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
		String deviceName;
	
		if (model.startsWith(manufacturer)) {
			deviceName = capitalize(model);
		} else {
			deviceDescription = capitalize(manufacturer)+ " " + model;
			deviceName = capitalize(manufacturer)+ " " + model;
	
		}
		return deviceName;
	}

	/**
	 * Upper-cases only the first character and leaves the rest alone, so "lge" becomes "Lge" and
	 * "LGE" is returned unchanged; null or an empty string gives "".
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * Checks the configuration values, then lets GCMRegistrar verify the device and manifest
	 * before registering the broadcast receiver. An empty registration id starts registration with
	 * the sender id, an id already known to the server is only logged, and otherwise EmailSendTask
	 * sends the existing id.
	 */
	public void registerForPush() {
		checkNotNull(ServerConfig.SERVER_URL, "SERVER_URL");
		checkNotNull("YOUR_SENDER_ID", "SENDER_ID");
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// The receiver listens for the push display action; it is registered on each call of this
		// method.
		registerReceiver(pushReceiver, new IntentFilter("com.androidhive.pushnotifications.DISPLAY_MESSAGE"));
		String registrationId = GCMRegistrar.getRegistrationId(this);

		if (registrationId.equals("")) {
			GCMRegistrar.register(this, new String[] { "YOUR_SENDER_ID" });
		} else if (GCMRegistrar.isRegisteredOnServer(this)) {
			// Device is already registered
			Log.d("Allready registered",getString(R.string.already_registered) + "\n");
		} else {

			registerTask = new EmailSendTask(this, this, registrationId);
			registerTask.execute(new Void[] { null, null, null });
		}

	}

	// Defines the type of error dialog we want to show
	public static final int DIALOG_PLAY_SERVICES_ERROR = 0;
	
	ProgressDialog progressDialog;
	ProgressDialog signInDialog;

	/* Stores the connection result from onConnectionFailed callbacks so that we can
	 * resolve them when the user clicks sign-in.
	 */
	private PendingIntent signInIntent;
	/**
	 * Error code kept from the last stored connection failure; onCreateDialog uses it to choose
	 * between the Play services dialog and a plain alert.
	 */
	int signInErrorCode;
	/**
	 * "Not Specified" or an empty URL shows the built-in placeholder; any other value is loaded
	 * with memory and disk caching and drawn with rounded corners of radius 110.
	 */
	public void loadProfileImage() {
		if("Not Specified".equals(userImageUrl))
		{
			profileImageView.setImageResource(R.drawable.noimage);
		}
		else if("".equals(userImageUrl))
		{
			profileImageView.setImageResource(R.drawable.noimage);
		}
		else
		{
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(110))
				.build();
		ImageLoader.getInstance().displayImage(userImageUrl,
				profileImageView, options);
		}
	} 
	private final String googleClientId = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";

	private final List googleScopes = Arrays.asList(new String[] { "https://www.googleapis.com/auth/plus.login",
					"https://www.googleapis.com/auth/drive" });

	/**
	 * Android creates activities through this no-argument constructor; all setup happens in
	 * onCreate.
	 */
	public Login() {
	}

	String serverClientId = "oauth2:server:client_id:YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com:api_scope:"
			+ "https://www.google.com/m8/feeds "
			+ "https://www.googleapis.com/auth/userinfo.email "
			+ "https://www.googleapis.com/auth/plus.login "
			+ "https://www.googleapis.com/auth/userinfo.profile";

	/**
	 * Registers this activity for both connection callbacks and adds the Plus API with the Plus
	 * login scope; the client does not connect until onStart.
	 */
	private GoogleApiClient buildGoogleApiClient() {
		// When we build the GoogleApiClient we specify where
		// connected and connection failed callbacks should be returned,
		// which Google APIs our app uses and which OAuth scopes to
		// request.
		return new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API, null)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();

	} 

	 /**
	  * Builds a non-cancellable dialog that replaces the shared dialog and its view fields; its
	  * single button uses EmailExistsClickListener.
	  */
	 public void showErrorDialog(String errorString, int errorCode) {

			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_dialog_green);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogTitleView = (TextView) dialog.findViewById(R.id.textView1);
			dialogMessageView = (TextView) dialog.findViewById(R.id.textView2);
			dialogPositiveButton = (Button) dialog.findViewById(R.id.button2);

			// errorString fills the title view, and errorCode, a string resource id, fills the
			// message.
			dialogTitleView.setText(errorString);
			dialogMessageView.setText(errorCode);

			dialogPositiveButton.setOnClickListener(new EmailExistsClickListener(this));

			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

	 
	 
	 
	 public void showInfoDialog(String title, int message) {
		 // Resolves the string resource and passes it to the String overload.
		 showInfoDialog(title, getString(message));
	 }

	 /**
	  * Same non-cancellable layout as showErrorDialog, but the button uses
	  * DismissFinishClickListener and both texts are plain strings.
	  */
	 public void showInfoDialog(String title,String message) {

			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_dialog_green);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogTitleView = (TextView) dialog.findViewById(R.id.textView1);
			dialogMessageView = (TextView) dialog.findViewById(R.id.textView2);
			dialogPositiveButton = (Button) dialog.findViewById(R.id.button2);

			dialogMessageView.setText(message);
			dialogTitleView.setText(title);

			dialogPositiveButton.setOnClickListener(new DismissFinishClickListener(this));

			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		
	 
	 
	 
	 
	 /** Builds the campaign params from the intent. **/
		  Map<String, String> buildCampaignParams(Uri intentData) {
		    com.google.analytics.tracking.android.MapBuilder campaignBuilder =
		        new com.google.analytics.tracking.android.MapBuilder();
		    // No intent data yields an empty parameter map.
		    if (intentData == null) {
		      return campaignBuilder.build();
		    }

		    if (intentData.getQueryParameter("utm_source") != null) {
		      campaignBuilder.setCampaignParamsFromUrl(intentData.toString());
		    } else if (intentData.getAuthority() != null) {
		      // Referrals.
		      campaignBuilder.set("&cm", "referral");
		      campaignBuilder.set("&cs", intentData.getAuthority());
		    }

		    
		    
		    return campaignBuilder.build();
		  }

		  /**
		   * The recoverable case uses RC_SIGN_IN so the dialog's result returns to
		   * onActivityResult; otherwise a plain alert with a close button is built.
		   */
		  @Override
		  protected Dialog onCreateDialog(int id) {
		    switch (id) {
		    case DIALOG_PLAY_SERVICES_ERROR:
		      if (GooglePlayServicesUtil.isUserRecoverableError(signInErrorCode)) {
		        return GooglePlayServicesUtil.getErrorDialog(signInErrorCode, this,
		            RC_SIGN_IN, new GooglePlayCancelListener(this));
		      } else {
		        return new AlertDialog.Builder(this)
		            .setMessage(R.string.play_services_error)
		            .setPositiveButton(R.string.close, new GooglePlayErrorListener(this))
		            .create();
		      }
		    default:
		      return super.onCreateDialog(id);
		    }
		  }
		  
		  @Override
		  protected void onSaveInstanceState(Bundle outState) {
		    super.onSaveInstanceState(outState);
		    // Stored under SAVED_PROGRESS so that onCreate can restore the sign-in state after the
		    // activity is recreated.
		    outState.putInt(SAVED_PROGRESS, mSignInProgress);
		  }

		  @Override
		  public void onResult(Result result) {
		    // The cast holds for the people-load result, which is the only call in this class that
		    // registers this activity as its result callback.
		    onPeopleLoaded((People.LoadPeopleResult) result);
		  }
		/**
		 * The five hint methods share one full-screen layout and differ only in the background
		 * image and the tap listener; each replaces the shared dialog field and can be dismissed
		 * by touching outside.
		 */
		public void showFirstHint() {
 
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.tans_hint_swipe_one);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			fullHintLayout = (RelativeLayout) dialog.findViewById(R.id.fullLayout);
			fullHintLayout.setBackgroundResource(R.drawable.stepone);
			fullHintLayout.setOnClickListener(new DialogOptionOneListener(this));
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
		
		public void showSecondHint() {

			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.tans_hint_swipe_one);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			fullHintLayout = (RelativeLayout) dialog.findViewById(R.id.fullLayout);
			// Second hint step: the steptwo image with DialogOptionTwoListener.
			fullHintLayout.setBackgroundResource(R.drawable.steptwo);
			fullHintLayout.setOnClickListener(new DialogOptionTwoListener(this));

			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
       public void showThirdHint() {

    	   dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.tans_hint_swipe_one);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			fullHintLayout = (RelativeLayout) dialog.findViewById(R.id.fullLayout);
			// Third hint step: the stepthree image with DialogOptionThreeListener.
			fullHintLayout.setBackgroundResource(R.drawable.stepthree);
			fullHintLayout.setOnClickListener(new DialogOptionThreeListener(this));

			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
       public void showFourthHint() {

    	   dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.tans_hint_swipe_one);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			fullHintLayout = (RelativeLayout) dialog.findViewById(R.id.fullLayout);
			// Fourth hint step: the stepfour image with LoginDismissClickListener.
			fullHintLayout.setBackgroundResource(R.drawable.stepfour);
			fullHintLayout.setOnClickListener(new LoginDismissClickListener(this));

			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
       public void showFifthHint() {

    	   dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.tans_hint_swipe_one);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			fullHintLayout = (RelativeLayout) dialog.findViewById(R.id.fullLayout);
			// Fifth hint step: the stepfive image with LoginCancelClickListener.
			fullHintLayout.setBackgroundResource(R.drawable.stepfive);
			fullHintLayout.setOnClickListener(new LoginCancelClickListener(this));
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			// Forwards the new configuration so the drawer toggle can refresh its indicator.
			drawerToggle.onConfigurationChanged(newConfig);
		}
}
