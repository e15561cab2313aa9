/*
 * Hosts the swipeable offer detail pages. onCreate sets up a custom action bar and a points header
 * from the "myPrefs" preferences, picks the dashboard or the collection offer list from OfferStore
 * by the "arrSource" extra, and opens the pager at the "position" extra. The redeem button opens
 * RedeemActivity, the home-back image finishes this activity, and the back key goes on to Login.
 */
package com.torvoto;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import com.torvoto.util.OfferStore;

public class AppDetailFragment extends com.actionbarsherlock.app.SherlockFragmentActivity {
	
	AppPagerAdapter pagerAdapter;
	ViewPager pager ; 
	/**
	 * Set once in onCreate from the list size; it does not follow later changes to offerList.
	 */
	int itemCount; 
	
	String apiUrl = "https://api.offers.example/index.php/Api"; 
	/**
	 * After onCreate this field refers to the OfferStore list itself, not a copy, so changes made
	 * to that list are seen here.
	 */
	ArrayList offerList = new ArrayList(); 
	private String userCredit;
	String androidId; 
	String macAddress; 
	ProgressBar progressBar;
	private ImageView homeBackButton;
	private ImageView refreshButton;
	/**
	 * Static, so every instance shares it; each onCreate overwrites it with the "position" extra,
	 * which defaults to 0.
	 */
	public static int selectedPosition = 0;
	private TextView profilePoints;
	private TextView headerTitle;
	private View redeemButton;
	private String footerContent;
	private TextView redemptionText; 
	TextView myPointsText; 
	
	@Override
	public void onBackPressed() {
    	super.onBackPressed();
    	// super.onBackPressed finishes this activity first. CLEAR_TOP then removes any activities
    	// above an existing Login in the task before Login is shown.
    	Intent intent = new Intent(AppDetailFragment.this,Login.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	 }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_collection_demo); 	    
	    getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); 
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setCustomView(R.layout.dashboardactionbar);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(false); 
		getSupportActionBar().setDisplayHomeAsUpEnabled(false); 
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#18a6b2"));  
		getSupportActionBar().setBackgroundDrawable(colorDrawable);
	    this.androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	    refreshButton = (ImageView)findViewById(R.id.refresh);
	    SharedPreferences sharedpreferences = getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
	    userCredit = sharedpreferences.getString("UserCredit", "");
	    myPointsText = (TextView)findViewById(R.id.textView1); 
	    macAddress = sharedpreferences.getString("user_mac_addr", "");       
	    try {   
	    	myPointsText.setText("My Points: "+userCredit);
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString("UserCredit",userCredit);
			editor.commit();  		
        } catch (Exception e) {} 
	    headerTitle = (TextView)findViewById(R.id.HeaderTitle);
	    headerTitle.setText("Offer Detail");
	    
	    progressBar = (ProgressBar)this.findViewById(R.id.progressBar1);
	    // 8 is View.GONE, so the progress bar is hidden and takes no space.
	    progressBar.setVisibility(8);
	    homeBackButton  = (ImageView)findViewById(R.id.homeback);  		
		  
	    homeBackButton.setOnClickListener(new View.OnClickListener(){ 
    		public void onClick(View view) {
    			finish();
    		}
    	});
	    
	    refreshButton.setOnClickListener(new View.OnClickListener() {
	    	
	    	public void onClick(View view) {
	    		
	    		
	    	}
	    });
		profilePoints = (TextView)findViewById(R.id.profilepoints);
		profilePoints.setText(userCredit);
		refreshButton = (ImageView)findViewById(R.id.refresh);	
		progressBar = (ProgressBar)this.findViewById(R.id.progressBar1);
		progressBar.setVisibility(8);
		// Sets the layout a second time; every view looked up after this, including the pager,
		// belongs to this new hierarchy, which is the one left on screen.
		setContentView(R.layout.activity_collection_demo);
		profilePoints = (TextView)findViewById(R.id.profilepoints);
		profilePoints.setText(userCredit);
		redeemButton = (ImageView)findViewById(R.id.redeembtn);
		footerContent = sharedpreferences.getString("footer_content",""); 
		redemptionText = (TextView)findViewById(R.id.redemtexts);
		redemptionText.setText(footerContent);
		redeemButton.setOnClickListener(new View.OnClickListener(){ 
    		public void onClick(View view) {
    			Intent intent = new Intent(AppDetailFragment.this,RedeemActivity.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			startActivity(intent);
    		}
    	});
	    pager = (ViewPager) findViewById(R.id.pager); 
	    selectedPosition = getIntent().getIntExtra("position", 0);
	    // arrSource must be supplied, because a missing extra makes equalsIgnoreCase throw. "dash"
	    // in any letter case selects the dashboard offers, and anything else selects the
	    // collection offers.
	    String option = getIntent().getStringExtra("arrSource");
	    if(option.equalsIgnoreCase("dash")) { 
	    	offerList = OfferStore.dashboardOffers;
	    } else 
	    	offerList = OfferStore.collectionOffers;
	    itemCount = offerList.size();
		pagerAdapter = new AppPagerAdapter(AppDetailFragment.this, getSupportFragmentManager());  
		PagerTabStrip pagerTabStrip = (PagerTabStrip)findViewById(R.id.pager_title_strip);
		pagerTabStrip.setDrawFullUnderline(true);
		pagerTabStrip.setNonPrimaryAlpha(.5f);
		pagerTabStrip.setTextSpacing(15);
		pagerTabStrip.setTextColor(Color.WHITE);
		pagerTabStrip.setBackgroundColor(0xff0a96a2);
		pagerTabStrip.setTabIndicatorColorResource(R.color.white);		
		pager.setAdapter(pagerAdapter);
		// Opens the page the caller chose; the adapter is set first so that the index refers to
		// existing pages.
		pager.setCurrentItem(selectedPosition);
	}
	
	@Override 
	protected void onStart() {
		super.onStart();
		
		
	} 
	
	 @Override 
	 protected void onStop() {
	    super.onStop();  
	 } 
}
