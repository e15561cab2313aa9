/*
 * Shows one offer's detail page inside a pager. onCreateView reads the offer from the fragment
 * arguments and the user's data from the "myPrefs" preferences, then builds a bulleted
 * description, the points text and the image, and wires up the buttons. An offer of type
 * "ShareOffer" shows the share row (WhatsApp, Facebook and a generic chooser); any other type
 * shows the offer block instead. A click on that block launches an app that is already downloaded
 * through launchApp, which also starts a retention credit task. onResume refreshes the installed
 * and downloaded state, and the "CreditButtobClicked" preference is written by the share clicks,
 * read in onResume and cleared in onDestroy.
 */
package com.torvoto;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

import com.torvoto.util.ImageLoader;

public class AddDetail extends com.actionbarsherlock.app.SherlockFragment {
	
     AppDatabase creditTracker; 
     String apiUrl = "https://api.offers.example/index.php/Api"; 
     
     ImageView appImage; 
     Context appContext; 
     String androidId;
     String appId; 
     String appOfferId; 
     String appTrackLink; 
     /**
      * Offer track link with {user_id} and {app_id} filled in; it is built in onCreateView.
      */
     String trackLink; 
     String credit; 
     String downloadStatus; 
     /**
      * Set only in onResume, and only for offers of type "App"; for other types it keeps its
      * previous value, which is false on a new instance.
      */
     private boolean installed;
     RelativeLayout offerLayout; 
     
     private ImageLoader imageLoader ; 
     String websiteUrl = "http://www.offers.example";
     /**
      * Track link with only the {user_id} placeholder removed; onResume compares it to websiteUrl
      * plus "/VersionUpdate/".
      */
     String trackLinkTemplate; 
     String appUrl; 
     Dialog dialog;    
     private Button dialogButton;
     private TextView dialogTitle; 
     private TextView dialogMessage;
     private String appDescription;
     private String appNote;
     TextView contentText;
     String alertText; 
     private ImageView whatsappButton,facebookButton,commonShareButton;
     private LinearLayout pointsLayout;
     /**
      * Credit divided by 10 with integer division, so 250 points give 25 and 95 points give 9.
      */
     private int rupees;
     
     String retentionType;
     String redirectFlag = "";
     protected String appName;
     
     private TextView creditText;
     TextView descriptionText;
     private LinearLayout shareLayout;
     TextView sharePoints;
     private TextView detailTitle;
     ImageView rightArrow;
     private ImageView leftArrow;
     private TextView buttonText;
     String macAddress;
     String userId; 
     String userCredit;
     String offerHeading;
     ProgressDialog progressDialog;
	 String offerType;
	 /**
	  * An empty argument shares an invite to this app that carries the stored FriendInviteCode,
	  * which is an empty string if none is saved. Any other value is appended as a link to an
	  * app-recommendation text. Both cases go through a chooser whose title comes from string
	  * resources.
	  */
	 void shareApp(String shareApp) { 
		 SharedPreferences prefSetting = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
         String inviteCode = prefSetting.getString("FriendInviteCode", "");
	     Intent shareIntent = new Intent(Intent.ACTION_SEND);  
		 shareIntent.setType("text/plain");  
		 if("".equals(shareApp)) { 
			 shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Try Out PointsPal!");  
			 shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Earn mobile recharge by exploring new apps!\n Download, PointsPal to get started!\n Remember to use my referral code "+inviteCode+"\n Please sign up here. https://play.google.com/store/apps/details?id=com.torvoto");  
			 startActivity(Intent.createChooser(shareIntent, ""+this.getResources().getString(R.string.try_out_coa))); 
		 }else { 
			 shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Try Out New App!");  
			 shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey,\n Please try this new app!<br>Download the app and enjoy!\n I have downloaded and it is worth downloading. \n "+shareApp);  
			 startActivity(Intent.createChooser(shareIntent, ""+this.getResources().getString(R.string.try_out_app))); 
		 }
	 }
	 
	 /**
	  * getPackageInfo serves as an installed check: it throws NameNotFoundException when WhatsApp
	  * is absent, so no intent is sent and a toast is shown instead.
	  */
	 final void shareViaWhatsApp(String appUrl) { 
		 PackageManager manager = getActivity().getApplicationContext().getPackageManager();  
		 Intent shareIntent = new Intent(Intent.ACTION_SEND);  
		 try {  
			 manager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);                                                     
			 shareIntent.setType("text/plain"); 
			 // setPackage limits the share to WhatsApp's own activities instead of every app that
			 // accepts text.
			 shareIntent.setPackage("com.whatsapp"); 
			 shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey, \nPlease try this new app! Download the app and enjoy.\n I have downloaded and it is worth downloading. \n"+appUrl);  
			 startActivity(Intent.createChooser(shareIntent, ""+this.getResources().getString(R.string.try_out_app)));  
		 } catch (PackageManager.NameNotFoundException  name) {  
			 name.printStackTrace();
			 Toast.makeText(getActivity().getApplicationContext(), "Whatsapp Not installed", Toast.LENGTH_LONG).show();  
		 }  		
	 }
	 
	 /**
	  * Same flow as shareViaWhatsApp but aimed at the Facebook package; if that package is
	  * missing, the method ends in a toast.
	  */
	 final void shareViaFacebook(String appUrl) { 
		 PackageManager manager = getActivity().getApplicationContext().getPackageManager();  
		 Intent shareIntent = new Intent(Intent.ACTION_SEND);  
		 try {  
			 manager.getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);                                                     
			 shareIntent.setType("text/plain"); 
			 shareIntent.setPackage("com.facebook.katana"); 
			 shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey, \n Please try this new app! Download the app and enjoy.\n I have downloaded and it is worth downloading.\n "+appUrl);  
			 shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			 shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			 startActivity(Intent.createChooser(shareIntent, ""+this.getResources().getString(R.string.try_out_app))); 
		 } catch (PackageManager.NameNotFoundException  name) {  
			 name.printStackTrace();
			 Toast.makeText(getActivity().getApplicationContext(), "Facebook  Not installed", Toast.LENGTH_LONG).show();  
		 }  		
	 }	
	 	
	 /**
	  * Returns true when the package manager can find the package and false when the lookup throws
	  * NameNotFoundException; only whether the lookup succeeds matters, not what it returns.
	  */
	 final boolean isAppInstalled(String packageName) { 
	       PackageManager pm = getActivity().getPackageManager();
	       boolean installed = false;
	       try {
	              pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	              installed = true;
	       } catch (PackageManager.NameNotFoundException e) {
	              installed = false;
	       }
	       return installed;
	 }
	 
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		 
	    final View view = inflater.inflate(R.layout.app_credit_activity, container, false);  
	    getSherlockActivity().getSupportActionBar().hide();
		androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
	    progressDialog = new ProgressDialog(getActivity());
	    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    imageLoader = new ImageLoader(getActivity());
	    SharedPreferences sharedpreferences = getActivity().getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
	    // Missing preferences fall back to empty strings, so an unset UserID later fills the track
	    // link's {user_id} with nothing.
	    userId = sharedpreferences.getString("UserID", "");
	    userCredit = sharedpreferences.getString("UserCredit", "");
	    macAddress = sharedpreferences.getString("user_mac_addr", "");
	    offerHeading = sharedpreferences.getString("offer_heading","");
	    System.out.println("User id and credit is" + userCredit + userId);
	    Bundle bundle = getArguments(); 
	    // The arguments must hold a numeric credit string, because parseInt throws on null or on
	    // non-numeric text; "250" gives rupees 25.
	    credit = bundle.getString("credit"); 
	    rupees = Integer.parseInt(credit)/10; 
	    appUrl  = bundle.getString("appUrl");
	    downloadStatus = bundle.getString("downloadstatus");
	    shareLayout = (LinearLayout)view.findViewById(R.id.linearLayoutshare);
	    offerLayout = (RelativeLayout)view.findViewById(R.id.linearLayout6);
	    whatsappButton = (ImageView)view.findViewById(R.id.whatsapp);
	    facebookButton = (ImageView)view.findViewById(R.id.facebook);
	    commonShareButton = (ImageView)view.findViewById(R.id.commonshare);
	    appDescription = bundle.getString("appdescription");
	    appNote = bundle.getString("appnote");
	    offerType = bundle.getString("appoffertype");
	    alertText = bundle.getString("appalerttext");
	    // offerType must be present, since equalsIgnoreCase on null throws. Visibility 4 is
	    // View.INVISIBLE, so the hidden block still takes up its space.
	    if(offerType.equalsIgnoreCase("ShareOffer")) { 
	    	 offerLayout.setVisibility(4);
		} else { 
			shareLayout.setVisibility(4);
		}
	    System.out.println(appDescription  + " Dynamic Content" + appNote);
	    pointsLayout = (LinearLayout)view.findViewById(R.id.pointslayout);
		appContext = getActivity().getApplicationContext(); 
		JSONArray contentArray = null;
		try {
			// appDescription is expected to be a JSON array of HTML strings, and each non-empty
			// entry becomes a row with a 20x20 blue bullet and its text. If the string does not
			// parse, the exception is caught and pointsLayout stays empty, while descriptionText
			// below still shows the raw string as HTML.
			contentArray = new JSONArray(appDescription);
			for(int m =0;m<contentArray.length();m++)
			{
				if(contentArray.get(m).toString() != null && !(contentArray.get(m).toString().isEmpty())){
				LinearLayout pointShowLayout = new LinearLayout(getActivity());	    
				LinearLayout.LayoutParams pointshow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
				pointshow.setMargins(5, 5, 0, 7);
				pointShowLayout.setLayoutParams(pointshow);
				LinearLayout pointValue = new LinearLayout(getActivity());	    
				LinearLayout.LayoutParams point = new LinearLayout.LayoutParams(20, 20);  
				point.setMargins(5, 5, 0, 0);
				pointValue.setLayoutParams(point);
				pointValue.setBackgroundResource(R.drawable.raiobtn_blue);
				TextView pointText = new TextView(getActivity()); 
				LinearLayout.LayoutParams pointTextlay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				pointTextlay.setMargins(10, 0, 0, 0);
				pointText.setLayoutParams(pointTextlay);
				pointText.setTextColor(Color.parseColor("#333333")); 
				pointText.setText(Html.fromHtml(contentArray.get(m).toString()));	
				pointShowLayout.addView(pointValue);
				pointShowLayout.addView(pointText);
				pointsLayout.addView(pointShowLayout);				
				}
			}
		} catch (JSONException e) {
				e.printStackTrace();
		}
        				
	    appId = bundle.getString("appId");
	    appOfferId = bundle.getString("appOfferId"); 
	    appTrackLink = bundle.getString("appTrackLink"); 
	    // Fills {user_id} first and then {app_id}; for example, ".../{user_id}/{app_id}" with user
	    // 7 and app 12 becomes ".../7/12". Null appTrackLink, userId or appId makes replace throw.
	    trackLink = appTrackLink.replace("{user_id}",userId);
	    trackLink = trackLink.replace("{app_id}",appId);
	    // Drops only the user placeholder and leaves any {app_id} in place, so this value depends
	    // on the offer alone.
	    trackLinkTemplate = appTrackLink.replace("{user_id}","");	    	    
	    String appImageUrl = bundle.getString("appImageUrl");
	    retentionType = bundle.getString("app_retention_type"); 
        appName = bundle.getString("name");
        		
	    // The database opened here stays open until onDestroy closes it.
	    creditTracker = new AppDatabase(getActivity());
		creditTracker.open();    
		creditText = (TextView)view.findViewById(R.id.textView7); 
		sharePoints = (TextView)view.findViewById(R.id.SharePoints);
		contentText = (TextView)view.findViewById(R.id.textView4);
		descriptionText = (TextView)view.findViewById(R.id.textView2); 
		detailTitle = (TextView)view.findViewById(R.id.detailtitle);
		descriptionText.setText(Html.fromHtml(appDescription));
		// Shows the points and their rupee value, for example "Earn 250 Points /₹ 25".
		creditText.setText("Earn "+credit+" Points /₹ "+rupees);  
		sharePoints.setText(credit+" "+"Points"); 
		appImage = (ImageView)view.findViewById(R.id.imageView9); 
		buttonText = (TextView)view.findViewById(R.id.btntext);
		imageLoader.displayImage(appImageUrl, appImage);		
		buttonText.setText(bundle.getString("app_button_text"));
		buttonText.setTextSize(20.0f);
		detailTitle.setText(offerHeading);
		buttonText.setOnClickListener(new OfferClickListener(this));
		rightArrow = (ImageView)view.findViewById(R.id.imageRight);
		rightArrow.setOnClickListener(new View.OnClickListener() {
        	  @Override public void onClick(View v) {  
        		  // Looks up the pager in the host activity's layout and moves one page forward.
        		  ViewPager pager =  (ViewPager)getActivity().findViewById(R.id.pager);
        		  int pageNumber = pager.getCurrentItem() + 1; 
        		  pager.setCurrentItem(pageNumber);
        	  }
        	});
		leftArrow  = (ImageView)view.findViewById(R.id.imageLeft);		
		leftArrow.setOnClickListener(new PreviousPageClickListener(this));
		
		offerLayout.setOnClickListener(new View.OnClickListener() {
      	  @Override public void onClick(View v) {  
      		  // Only an offer whose download status is "1" reacts to a click; any other status
      		  // ignores it.
      		  if(downloadStatus.equals("1"))
      		 launchApp(appName,appContext, appOfferId);  
      	  }
      	});
        // All three share buttons set "CreditButtobClicked" before sharing. commit writes
        // synchronously, so the flag is already stored when the share screen opens and onResume
        // later reads it.
        whatsappButton.setOnClickListener(new View.OnClickListener() {
        	  @Override public void onClick(View v) {  
        		  SharedPreferences sharedpreferences = getActivity().getSharedPreferences("myPrefs",
            				Context.MODE_PRIVATE);
                  SharedPreferences.Editor editor = sharedpreferences.edit();
                  editor.putBoolean("CreditButtobClicked", true);
                  editor.commit();      		          		  
                  shareViaWhatsApp(appUrl);
                  
        	  }
       	});
        facebookButton.setOnClickListener(new View.OnClickListener() {
      	  @Override public void onClick(View v) {  
      		SharedPreferences sharedpreferences = getActivity().getSharedPreferences("myPrefs",
        				Context.MODE_PRIVATE);
              SharedPreferences.Editor editor = sharedpreferences.edit();
              editor.putBoolean("CreditButtobClicked", true);
              editor.commit();      		          		  
              shareViaFacebook(appUrl);
      	  }
     	});
        
        commonShareButton.setOnClickListener(new View.OnClickListener() {
        	@Override public void onClick(View v) {
        		SharedPreferences sharedpreferences = getActivity().getSharedPreferences("myPrefs",
        				Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("CreditButtobClicked", true);
                editor.commit();      		          		  
                shareApp(appUrl);
        	}
        });
       	return view; 
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("OnDestroy Executing");
		// Closes the database opened in onCreateView and clears the share flag, so the next detail
		// page starts without it.
		if (creditTracker != null) creditTracker.close();
		SharedPreferences sharedpreferences = getActivity().getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("CreditButtobClicked", false);
        editor.commit();	
	}

	/** A click on the offer block: an offer already earned opens its app. */
	void handleClick(Context context) {
		// Same download-status check as the offer block's listener, but the context comes from the
		// caller.
		if (downloadStatus.equals("1"))
			launchApp(appName, context, appOfferId);
	}

	/**
	 * Uses appName as a package name and asks for its launch intent; if there is none, because the
	 * app is not installed or has no launcher activity, nothing happens. Otherwise it starts
	 * RetentionCreditTask with the user id, offer id and MAC address, opens the app, and finishes
	 * the host activity.
	 */
	protected void launchApp(final String appName,final Context context,final String appOfferId) {
		System.out.println(appName);
		SharedPreferences sharedpreferences = context.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
			PackageManager packageManager = context.getPackageManager();

			Intent intent = packageManager
					.getLaunchIntentForPackage(appName);
			if (intent != null) {
				// NEW_TASK is needed because the context can be the application context, as in the
				// offer block's listener, and a non-activity context cannot start an activity
				// without it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try { 
						// The stored UserID wins; the value read in onCreateView is used only as a
						// fallback.
						String userId = sharedpreferences.getString("UserID", this.userId);
	                    RetentionCreditTask creventCredit = new RetentionCreditTask(this);
	                    creventCredit.execute(userId,appOfferId,macAddress); 
	                    context.startActivity(intent);
	                    getActivity().finish(); 
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
			}


	}
	
/**
 * Builds a borderless dialog from custom_dialog_green2 with the given title and message; touches
 * outside it do not close it, but its button does.
 */
public void showCreditDialog(String alertText,String headText) { 
		
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_green2);  
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogTitle = (TextView)dialog.findViewById(R.id.textView1);
		dialogMessage = (TextView)dialog.findViewById(R.id.textView2);
		dialogButton = (Button)dialog.findViewById(R.id.button2); 
		dialogMessage.setText(alertText);
		dialogTitle.setText(headText);
		dialogButton.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
	} 

	
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("OnResume Executing in App detail Page");
		SharedPreferences sharedpreferences = getActivity().getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		// Re-reads the credit each time the page comes back to the foreground, for example after
		// the user returns from another app.
		userCredit = sharedpreferences.getString("UserCredit", "");
		if(offerType.equalsIgnoreCase("App")) { 
	    	   String pckageUrl = appUrl;
	    	   // Takes the text after the first '=' as the package name, so
	    	   // ".../details?id=com.example.game" gives "com.example.game". A URL without '='
	    	   // throws, and a second '=' cuts the name short.
	    	   String [] array = pckageUrl.split("=");
	    	   String pckagename = array[1]; 
	    	   installed = isAppInstalled(pckagename); 
	    }

		// A downloaded status takes priority over installed, and installed takes priority over the
		// earn-points text.
		if(downloadStatus.equals("1"))  
			{creditText.setText(R.string.downloaded);}
		else if(installed)
		{
		   creditText.setText(R.string.installed);
		   buttonText.setText(R.string.installed);
		}
		else { creditText.setText("Earn "+credit+" Points /₹ "+rupees);}
		 // Applies only to offers whose track link, with the user id removed, equals websiteUrl
		 // plus "/VersionUpdate/".
		 if(trackLinkTemplate.equals(websiteUrl+"/VersionUpdate/")) { 
			 Boolean creditButtonClicked = sharedpreferences.getBoolean("CreditButtobClicked",false);
		        if(creditButtonClicked) { 
		        	 isAppInstalled(appName);  	        
		        }           
		 }         
	}		
	
	@Override
	public void onStop() {
		super.onStop();
		System.out.println("On Stop executing");
	}
}
