/*
 * Builds the invite-to-earn screen from values cached in the "myPrefs" preferences and wires its
 * share and redeem buttons. onCreateView loads the referral code, page texts and credit totals and
 * fills the text views. The fourth share image calls back into this fragment's onClick for a
 * generic system share. Three helper listener classes call the app-specific share methods with
 * referralContent, and each of those methods first checks that the target package is installed and
 * otherwise shows a toast. The redeem button opens RedeemActivity.
 */
package com.torvoto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class InviteToEarnFragment extends Fragment implements
		View.OnClickListener {

	/** Class Variable Declarations start**/
	private int rupeeValue;
	/**
	 * Package-private so the share and redeem listener classes can read them; referralContent is
	 * the text every share path sends.
	 */
	String referralCode, referralContent, usedReferralCount, downloadCount,referrerCredits;
	private String footerContent, availableCredits, invitePageContent;

	ImageView shareImageFour;
	private ImageView shareImageThree,shareImageOne,redeemButton,shareImageTwo;


	TextView inviteFriendsText,referralCodeText,rewardText;
	private TextView profilePointsText,redeemText;
	private Context baseContext;
	/** Class Variable Declarations End**/


	/************       Share referral content through the system chooser.		***************/
	private void shareReferral() {

		// ACTION_SEND with no target package, wrapped in a chooser titled from
		// R.string.try_out_coa, lets the user pick any app that accepts plain text.
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Try Out Tim Tim!");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,referralContent);
		startActivity(Intent.createChooser(shareIntent, ""+this.getResources().getString(R.string.try_out_coa)));
	}

	/************       Across Google Plus		***************/
	final void shareViaGooglePlus(String content){
		PackageManager pm=getActivity().getApplicationContext().getPackageManager();
		getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		try { 
			// getPackageInfo throws NameNotFoundException when the Google+ package is absent,
			// which skips the share and shows the toast instead.
			pm.getPackageInfo("com.google.android.apps.plus",  PackageManager.GET_META_DATA); 
			sendIntent.setType("text/plain");
			sendIntent.setPackage("com.google.android.apps.plus"); 
			String defaultMessage = "Earn mobile recharge by exploring new apps!\n Download, TorvoTo to get started!\n Remember to use my referral code "+referralCode +"\n Please sign up here.\n"+content;
			sendIntent.putExtra(Intent.EXTRA_TEXT, content); 
			// The package is set on the intent, but it still goes through a chooser before
			// starting.
			startActivity(Intent.createChooser(sendIntent,  "Try out  TorvoTo")); 
		} catch (PackageManager.NameNotFoundException e) { 
			e.printStackTrace();
			Toast.makeText(getActivity().getApplicationContext(), "Google plus Not installed", Toast.LENGTH_LONG).show();
		}
	}
	/************       Across WhatsApp		***************/
	final void shareViaWhatsApp(String content){
		PackageManager pm=getActivity().getApplicationContext().getPackageManager();
		getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		try { 
			// The same installed-package check, here for the WhatsApp package.
			pm.getPackageInfo("com.whatsapp",  PackageManager.GET_META_DATA); 
			sendIntent.setType("text/plain");
			sendIntent.setPackage("com.whatsapp"); 
			String defaultMessage = "Earn mobile recharge by exploring new apps!\n Download, TorvoTo to get started!\n Remember to use my referral code "+referralCode +"\n Please sign up here.\n"+content;
			sendIntent.putExtra(Intent.EXTRA_TEXT, content); 
			startActivity(Intent.createChooser(sendIntent,  "Try out  TorvoTo")); 
		} catch (PackageManager.NameNotFoundException e) { 
			e.printStackTrace();
			Toast.makeText(getActivity().getApplicationContext(), "Whatsapp Not installed", Toast.LENGTH_LONG).show();
		}
	}
	/************       Across Facebook		***************/
	final void shareViaFacebook(String content){
		PackageManager pm=getActivity().getApplicationContext().getPackageManager();
		getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		try { 
			// The same check for the Facebook package; a missing app leads to the toast.
			pm.getPackageInfo("com.facebook.katana",  PackageManager.GET_META_DATA); 
			sendIntent.setType("text/plain");
			sendIntent.setPackage("com.facebook.katana");
			String defaultMessage = "Earn mobile recharge by exploring new apps!\n Download, TorvoTo to get started!\n Remember to use my referral code "+referralCode +"\n Please sign up here.\n"+content;
			sendIntent.putExtra(Intent.EXTRA_TEXT, content); 
			startActivity(Intent.createChooser(sendIntent,  "Try out  TorvoTo")); 
		} catch (PackageManager.NameNotFoundException e) { 
			e.printStackTrace();
			Toast.makeText(getActivity().getApplicationContext(), "Facebook Not installed", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * In this fragment only shareImageFour registers this object as its listener, so a click here
	 * starts the generic share.
	 */
	@Override
	public void onClick(View v) {
		shareReferral();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseContext = getActivity().getBaseContext();
		View rootView = inflater.inflate(R.layout.invite_to_earn, container, false);

		/************       Load all data from the preferenceSettings.		***************/

		/************       Collect referral code from preference.		***************/
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		// Missing keys fall back to empty strings, except UserReferrerCredits, which defaults to
		// "0" so the number parse below still works when the key is absent.
		referralCode = sharedPreferences.getString("FriendInviteCode", "");
		/************       Collect footer content from preference.		***************/
		footerContent = sharedPreferences.getString("footer_content", "");
		/************       Collect existing referral code used from preference.		***************/
		usedReferralCount = sharedPreferences.getString("UsedReferralCount", "");
		/************       Collect pre-defined referral content from preference.		***************/
		referralContent= sharedPreferences.getString("referral_content","");
		/************       Collect app download count		***************/
		downloadCount = sharedPreferences.getString("UserDownloadCount","");
		/************       Collect invite page content from preference.		***************/
		invitePageContent = sharedPreferences.getString("invite_page_content", "");
		/************       Collect referrer credits from preference.		***************/
		referrerCredits = sharedPreferences.getString("UserReferrerCredits","0");
		/************       Collect available credits from preference.		***************/
		availableCredits = sharedPreferences.getString("UserAvailableCredits","");


		/** Layout component assignment code start**/
		shareImageFour = (ImageView)rootView.findViewById(R.id.shareimage4);
		inviteFriendsText = (TextView)rootView.findViewById(R.id.invitefriendstext);
		referralCodeText = (TextView)rootView.findViewById(R.id.yourreferralcode);
		rewardText = (TextView) rootView.findViewById(R.id.textView4);

		// invite_page_content is rendered as HTML, so tags in the stored text become formatting.
		inviteFriendsText.setText(Html.fromHtml(invitePageContent));
		
		// Integer division by 10 turns points into rupees and drops the remainder; "25" gives 2
		// and the label "free 25 points / ₹ 2". The stored value must be a plain integer string,
		// or parseInt throws NumberFormatException out of onCreateView.
		rupeeValue = Integer.parseInt(referrerCredits)/10;
		rewardText.setText("free "+referrerCredits+" points / ₹ " +rupeeValue);
		
		profilePointsText = (TextView)rootView.findViewById(R.id.profilepoints);
		// UserAvailableCredits is the total that CreditDownloadTask saves after a credited
		// download.
		profilePointsText.setText(availableCredits);
		referralCodeText.setText(referralCode);
		
		/************       Register share button click listener.		***************/
		shareImageFour.setOnClickListener(this);
		/************       Assign button component.		***************/
		shareImageThree = (ImageView) rootView.findViewById(R.id.shareimage3);
		shareImageOne = (ImageView) rootView.findViewById(R.id.shareimage1);
		shareImageTwo = (ImageView) rootView.findViewById(R.id.shareimage2);

		/** Layout component assignment code end**/


		/** Click listener for facebook start **/
		shareImageThree.setOnClickListener(new ShareFacebookClickListener(InviteToEarnFragment.this));
		/** Click listener for Whatsapp start **/
		shareImageOne.setOnClickListener(new ShareWhatsAppClickListener(InviteToEarnFragment.this));
		/** Click listener for Googleplus start **/
		shareImageTwo.setOnClickListener(new ShareGooglePlusClickListener(InviteToEarnFragment.this));
		redeemButton = (ImageView)rootView.findViewById(R.id.redeembtn);
		/** Redeem button listener start **/
		redeemText = (TextView)rootView.findViewById(R.id.redemtexts);
		// The footer text from the preferences is shown beside the redeem button.
		redeemText.setText(footerContent);
		redeemButton.setOnClickListener(new RedeemClickListener2(InviteToEarnFragment.this));
		
		
		/** Redeem button listener end **/

		return rootView;

	}
}
