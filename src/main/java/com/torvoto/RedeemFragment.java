/*
 * Shows the user's redemption history. onCreateView inflates the layout, hides the content and
 * credit header, and reads the device id and stored user values. It then starts a
 * RedeemHistoryTask, which later fills items, gridView and the header through this fragment's
 * package-visible fields. Without a network connection it shows a dialog instead, and that
 * dialog's button closes the host activity. The task also calls formatDate back for each row.
 */
package com.torvoto;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretro.library.views.StaggeredGridView;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RedeemFragment extends Fragment {
	
    ProgressDialog progressDialog;
	String deviceId;
	String macAddress;
	
	String earnedCredits;
	
	ProgressBar progressBar;
	TextView emptyText;
	
	// UI components
	StaggeredGridView gridView;
	RedeemHistoryAdapter2 adapter;
	ArrayList items;
	TextView totalCreditView;
	
	RelativeLayout contentLayout;
	RelativeLayout topCreditLayout;
	
	String apiBaseUrl = "https://api.service.example/index.php/Api";
	
	// Components of the message dialog
	
	private Dialog dialog;
	private TextView dialogTitle;
	private TextView dialogMessage;
	private Button dialogButton;
	
	
/**
 * Converts a server timestamp in yyyy-MM-dd HH:mm:ss form into dd-MMM-yyyy h:mm a form. Text that
 * fails to parse is printed and yields null, which the caller stores as the row's description.
 */
public String formatDate(String dateString){
	
	SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat targetDateFormat = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
	
	String formattedDate = null;
	
	try {
		Date sourceDate = sourceDateFormat.parse(dateString);
		formattedDate = targetDateFormat.format(sourceDate);
		
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	return formattedDate;
	
}

	private boolean resumed;
	
	/**
	 * Builds a new untitled dialog on each call and overwrites the fields that held the previous
	 * one. The message argument goes to the lower text view and the heading resource id goes to
	 * the title, so the no-network call puts "Reward App" in the body. Its only button finishes
	 * the whole activity, not just the dialog.
	 */
	public void showMessageDialog(String message,int heading) {
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_green);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogTitle = (TextView) dialog.findViewById(R.id.textView1);
			dialogMessage = (TextView) dialog.findViewById(R.id.textView2);
			Typeface typeRaleway = Typeface.createFromAsset(getActivity().getAssets(),"Raleway-Bold.otf");
			dialogMessage.setTypeface(typeRaleway, Typeface.BOLD);
			dialogTitle.setTypeface(typeRaleway, Typeface.BOLD);
			dialogButton = (Button) dialog.findViewById(R.id.button2);
			dialogMessage.setText(message);
			dialogTitle.setText(heading);
			dialogButton.setOnClickListener(new FinishActivityListener(this));
			// A touch outside does not dismiss the dialog, but the back key still can, since the
			// dialog stays cancelable.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		
	}
	
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		View view = inflater.inflate(R.layout.redeemlistv, container, false);
		
		progressDialog = new ProgressDialog(getActivity());
		
		// Getting the user attributes
		deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
		
		gridView = (StaggeredGridView)view.findViewById(R.id.staggeredGridView1);
		contentLayout = (RelativeLayout)view.findViewById(R.id.relativeLayout1);
		totalCreditView = (TextView)view.findViewById(R.id.usertotalcredit);
		progressBar = (ProgressBar)view.findViewById(R.id.progress);
		// Content and the credit header start hidden. RedeemHistoryTask makes them visible or
		// leaves them hidden, depending on the response.
		contentLayout.setVisibility(View.INVISIBLE);
		emptyText = (TextView)view.findViewById(R.id.textView1);
		topCreditLayout = (RelativeLayout)view.findViewById(R.id.topcredit);
		topCreditLayout.setVisibility(RelativeLayout.GONE);
		
		items = new ArrayList();
		
		SharedPreferences settings =  getActivity().getSharedPreferences("myPrefs", 0);
        String userCredits = settings.getString("UserCredit", "");
        macAddress = settings.getString("user_mac_addr", "");
        earnedCredits = settings.getString("UserEarnedCredits", "");
        
        String userId = settings.getString("UserID", "");
        
        ((Login)getActivity()).refreshButton.setVisibility(View.GONE);
        
        if(new NetworkChecker().isOnline(getActivity())){
        
        System.out.println("RedeemHistoryDetail");
		// The task reads only the user id from these arguments. It takes the device id and MAC
		// address from this fragment's fields, so those must be set before this call.
		new RedeemHistoryTask(this).execute((Object[]) new String[] { userId, macAddress });
        }
        else{
            showMessageDialog("Reward App", R.string.no_network_connection);
        }
		
		return view;
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();

	    try {
	        // Reflectively clears the support Fragment's private child fragment manager on detach.
	        // If that field is absent or cannot be set, the rethrown RuntimeException makes
	        // detaching crash.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}

	@Override
	public void onPause() {
		super.onPause();
	       System.out.println("onpause");
		resumed = false;
	}

	@Override
	public void onResume(){
		super.onResume();
		System.out.println("onresume");
		resumed = true;

	}

}
