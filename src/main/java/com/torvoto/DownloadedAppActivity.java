/*
 * Shows a staggered grid filled by DownloadListTask inside the Login activity. When its view is
 * created it hides the content and credit areas and reads the user ID, credit figures and stored
 * MAC address from "myPrefs". If the network check passes, it starts the task with the user ID and
 * MAC address; otherwise it shows a green alert dialog. The task receives this fragment, so it can
 * reach the views and fields set up here. onPause and onResume keep a resumed flag, and onDetach
 * clears the support Fragment's child fragment manager through reflection.
 */
package com.torvoto;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings.Secure;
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
import java.util.ArrayList;

public class DownloadedAppActivity extends Fragment {

	StaggeredGridView gridView;
	TextView titleText, totalCreditText;
	ArrayList items;
	RelativeLayout contentLayout, topCreditLayout;
	ProgressDialog progressDialog;
	DownloadedAppAdapter adapter;
	ProgressBar progressBar;

	String userCredit, earnedCredits;
	String macAddress, androidId;
	String apiUrl = "https://app.example/index.php/Api";
	private Dialog dialog;
	private Button dialogButton;
	private TextView dialogTitleText, dialogMessageText;
	private boolean resumed;

	// initialising the dialog customised for show alert message to user
	public void showDialog(String message, int title) {

		// Each call builds a new Dialog and rebinds the title, message and button fields to it, so
		// they always refer to the latest dialog. The title is a string resource ID and the
		// message is literal text.
		dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_green);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialogTitleText = (TextView) dialog.findViewById(R.id.textView1);
		dialogMessageText = (TextView) dialog.findViewById(R.id.textView2);
		dialogButton = (Button) dialog.findViewById(R.id.button2);
		dialogMessageText.setText(message);
		dialogTitleText.setText(title);
		dialogButton.setOnClickListener(new alertButtonOnClickListener(this));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = inflater.inflate(R.layout.listv, container, false);

		progressDialog = new ProgressDialog(getActivity());
		gridView = (StaggeredGridView) view.findViewById(R.id.staggeredGridView1);
		contentLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		titleText = (TextView) view.findViewById(R.id.textView1);
		topCreditLayout = (RelativeLayout) view.findViewById(R.id.topcredit);
		totalCreditText = (TextView) view.findViewById(R.id.usertotalcredit);

		// INVISIBLE keeps the content's space in the layout, while GONE removes the credit bar
		// from layout entirely.
		contentLayout.setVisibility(View.INVISIBLE);
		topCreditLayout.setVisibility(View.GONE);

		items = new ArrayList();

		SharedPreferences pref = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

		androidId = Secure.getString(getActivity().getContentResolver(), Secure.ANDROID_ID);

		// Missing entries read as empty strings, so a user not yet stored reaches the task with an
		// empty ID and MAC address.
		userCredit = pref.getString("UserCredit", "");
		macAddress = pref.getString("user_mac_addr", "");
		earnedCredits = pref.getString("UserEarnedCredits", "");

		String userId = pref.getString("UserID", "");

		// The cast requires the host activity to be Login; any other host throws
		// ClassCastException here.
		Login refresh = ((Login) getActivity());
		refresh.refreshButton.setVisibility(View.GONE);
		if (new NetworkChecker().isOnline(getActivity())) {
			// The task is given this fragment so it can work on the grid and layouts above; userId
			// and macAddress are its two parameters.
			new DownloadListTask(this).execute(userId, macAddress);
		} else {
			showDialog("Tim Tim", R.string.no_network_connection);
		}
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Reads the private support-library field mChildFragmentManager and sets it to null
			// after detaching. If that field does not exist in the library in use, the lookup
			// fails and is rethrown as RuntimeException.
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
		// resumed is true between onResume and onPause and false otherwise.
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onresume");
		resumed = true;

	}

}
