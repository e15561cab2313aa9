/*
 * Shows a grid of the user's pending offers. onCreateView inflates the layout, hides the empty and
 * credit panels, reads user values from the myPrefs preferences and, when online, starts a
 * PendingOffersTask with the user ID and MAC address. That task later fills offers and
 * adapterItems and the views held in this fragment's package-visible fields. When offline, a
 * dialog appears whose button finishes the activity. onDetach clears the support library's child
 * fragment manager by reflection, and onPause and onResume toggle the resumed flag.
 */
package com.torvoto;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PendingFragment extends Fragment {

	com.selretro.library.views.StaggeredGridView gridView;
	/**
	 * Holds OfferRecord items appended by PendingOffersTask, paired by index with adapterItems.
	 */
	ArrayList offers;
	PendingOffersAdapter adapter;
	private Dialog dialog;
	String macAddress, earnedCredits, androidId, userCredit;
	/**
	 * Base address that PendingOffersTask extends with /PendingOffers/ for its request.
	 */
	String baseUrl = "https://api.points.example/index.php/Api";
	/**
	 * Holds AppDetail items appended by PendingOffersTask in the same order as offers, so each
	 * grid row has one matching detail.
	 */
	ArrayList adapterItems = new ArrayList<>();
	RelativeLayout emptyLayout, topCreditLayout;
	TextView emptyMessage, totalCreditView, pendingPointsLabel;
	ProgressBar progressBar;
	private boolean resumed;
	private TextView dialogMessage;
	private TextView dialogTitle;
	private Button dialogButton;
	ProgressDialog progressDialog;
	private String creditSnapshot;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.pending, container, false);
		// Created here so that PendingOffersTask can dismiss it when parsing ends, whatever the
		// outcome.
		progressDialog = new ProgressDialog(getActivity());

		gridView = (com.selretro.library.views.StaggeredGridView) rootView
				.findViewById(R.id.staggeredGridView1);
		// One dimension sets both the gap between grid items and the left and right padding, so
		// the outer edges match the inner gaps.
		int margin = getResources().getDimensionPixelSize(R.dimen.margin);
		gridView.setItemMargin(margin);
		gridView.setPadding(margin, 0, margin, 0);
		emptyLayout = (RelativeLayout) rootView
				.findViewById(R.id.relativeLayout1);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		emptyMessage = (TextView) rootView.findViewById(R.id.textView1);
		topCreditLayout = (RelativeLayout) rootView
				.findViewById(R.id.topcredit);
		totalCreditView = (TextView) rootView
				.findViewById(R.id.usertotalcredit);
		pendingPointsLabel = (TextView) rootView.findViewById(R.id.textView2);
		// Both panels stay hidden until PendingOffersTask decides whether there are offers to
		// show.
		emptyLayout.setVisibility(View.INVISIBLE);
		topCreditLayout.setVisibility(View.GONE);
		// PendingOffersTask encrypts this value into the device_id part of its request.
		androidId = Settings.Secure.getString(this.getActivity()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		offers = new ArrayList<OfferRecord>();
		SharedPreferences prefs = getActivity().getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		// Missing keys yield empty strings, so the request still runs with an empty user ID or MAC
		// address.
		userCredit = prefs.getString("UserCredit", "");
		macAddress = prefs.getString("user_mac_addr", "");
		earnedCredits = prefs.getString("UserEarnedCredits", "");
		String userID = prefs.getString("UserID", "");
		NetworkChecker checker = new NetworkChecker();
		if (checker.isOnline(getActivity())) {
			// The task keeps this fragment and writes into its fields from onPostExecute, so every
			// view above must be bound before it starts.
			PendingOffersTask task = new PendingOffersTask(this);
			task.execute(userID, macAddress);
		} else {

			showMessageDialog("PointsApp", R.string.no_network_connection);
		}

		creditSnapshot = prefs.getString("UserCredit", "");

		return rootView;
	}

	/**
	 * Builds the custom green dialog with a bold title and a message taken from a string resource.
	 * Its only button finishes the whole activity, not just the dialog.
	 */
	public void showMessageDialog(String title, int message) {
		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_green);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialogTitle = (TextView) dialog.findViewById(R.id.textView1);
		dialogMessage = (TextView) dialog.findViewById(R.id.textView2);
		dialogMessage.setTypeface(null, Typeface.BOLD);
		dialogTitle.setTypeface(null, Typeface.BOLD);
		dialogButton = (Button) dialog.findViewById(R.id.button2);
		dialogTitle.setText(title);
		dialogMessage.setText(message);
		dialogButton.setOnClickListener(new PendingFinishListener(this));
		// Touching outside does not close this dialog, so its button is the way out.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Drop the support library's child fragment manager so it is not reused after detaching
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// If the support library has no field by that name, the reflection fails and detaching
			// crashes with a RuntimeException.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("onpause");
		// resumed stays false from onPause until the next onResume.
		resumed = false;

	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onresume");

		resumed = true;

	}

}
