/*
 * Builds the earn-credits tab from values cached in the "myPrefs" shared preferences: a pager of
 * credit strips, a referral banner with its point and rupee reward, the point balance and a redeem
 * footer. Clicks go to separate listener classes that receive this fragment and read its
 * package-visible fields, so those fields must be set here before any click can arrive. The host
 * activity must be Login, since the refresh button, points view and progress bar are taken from it
 * by cast. onDetach clears the child fragment manager so the nested pager fragments start over on
 * the next attach.
 */
package com.torvoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvoto.storage.CreditsPagerAdapter;

import java.lang.reflect.Field;

public class EarnCreditsFragment extends com.actionbarsherlock.app.SherlockFragment {
	
	//get references to Graphic Strips viewpager
	ViewPager viewPager;
	//referral share fragment layout component
	RelativeLayout shareLayout;
	//reference to textviews in MyEarnCredits tab UI
	TextView redeemText, profilePoints;
	//get references to UI components in Referral share popup
	private TextView referText,referPoints;
	//reference to redeem button
	private ImageView redeemButton;
	//get references to UI components in Referral share popup
	private Button closeButton;
	//reference to user Android Id, country and Mac address
	String deviceId, country,macAddress;
	private String userCredit;
	//reference to tab position
	String tabPosition;
	//reference to footer content
	String footerContent;
	private String referrerCredits;
	static String baseUrl = "https://api.example/index.php/Api";
	private int referrerRewardRupees;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.earncredits_main, container,
				false);
		 
		// get references to Graphic Strips viewpager and other UI components
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// RefreshCreditsClickListener and UserInfoTask read this as the device identifier sent to
		// the server.
		deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
		((Login) getActivity()).refreshButton.setOnClickListener(new RefreshCreditsClickListener(this));
		
		//get instance of shared preference file
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		//extract user Country name
		country = sharedPreferences.getString("Country", "");
		macAddress= sharedPreferences.getString("user_mac_addr","");
		userCredit = sharedPreferences.getString("UserCredit","0");
		tabPosition=sharedPreferences.getString("TabPosition","");
		footerContent = sharedPreferences.getString("footer_content","");
		referrerCredits=sharedPreferences.getString("UserReferrerCredits","0");
		// Integer division truncates: "250" credits gives 25 and "95" gives 9. A stored value that
		// is not a whole number throws NumberFormatException here.
		referrerRewardRupees = Integer.parseInt(referrerCredits)/10;
		
		String myDynamicHeadingText = sharedPreferences.getString("invite_content","");
		// Uses the child fragment manager, so this fragment owns the strip pages rather than the
		// activity.
		viewPager.setAdapter(new CreditsPagerAdapter(getChildFragmentManager(),country,tabPosition));
		
		closeButton = (Button) view.findViewById(R.id.closebtn);
		
		shareLayout = (RelativeLayout) view.findViewById(R.id.share);
		
		referPoints = (TextView) view.findViewById(R.id.referpoints);
		referPoints.setText("free " + referrerCredits+" Points / \u20b9 "+referrerRewardRupees);
		
		referText = (TextView) view.findViewById(R.id.refertext);
		referText.setText(myDynamicHeadingText);
		
		closeButton.setOnClickListener(new HideShareClickListener(this));
		shareLayout.setOnClickListener(new ReferralBannerClickListener(this));
		
		//set point balance text in UI
		profilePoints = (TextView) view.findViewById(R.id.profilepoints);
		(((Login) getActivity()).pointsView).setText(userCredit);
		// The same cached balance goes to both the activity header and this tab. UserInfoTask
		// later overwrites both together.
		profilePoints.setText(userCredit);
		
		redeemButton = (ImageView) view.findViewById(R.id.redeembtn);
		redeemText = (TextView) view.findViewById(R.id.redeemtxt);
		redeemText.setText(footerContent);

		redeemButton.setOnClickListener(new RedeemClickListener(this));
		
		return view;
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();
	 
	    try {
	        // This reads a private field of the support Fragment by reflection. If the library
	        // renames the field, NoSuchFieldException surfaces as a RuntimeException on every
	        // detach.
	        final Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        // With the field null, the next getChildFragmentManager call builds a new manager
	        // instead of reusing one bound to the detached activity.
	        childFragmentManager.set(this, null);
	 
	    } catch (final NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (final IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
	
	
	//method called when MyEarnCredits tab is no longer displayed
	@Override
	    public void onPause() {
	        // Hides the activity's progress bar, which a credit refresh shows, once this tab stops
	        // being displayed. UserInfoTask hides it again when its result arrives.
	        super.onPause();
			((Login) getActivity()).progressBar.setVisibility(View.GONE);		
	    }
	
	@Override 
	public void onResume()
	{
		super.onResume();
	}
	
}
