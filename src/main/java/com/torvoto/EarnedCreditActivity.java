/*
 * A list fragment that reads the user ID and stored MAC address from "myPrefs" when its view is
 * created. It then starts LoadEarnedCreditsTask with the user ID if the network check passes, or
 * shows a green alert dialog otherwise. LoadInboxTask is started in both cases, with no
 * parameters. Both tasks receive this fragment, so they can reach its package-level fields such as
 * items, jsonArray, helper and progressDialog.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;

public class EarnedCreditActivity extends android.support.v4.app.ListFragment {

	ArrayList items;
	JSONArray jsonArray = null;
	String extraValue, macAddress, androidId;
	ProgressDialog progressDialog;

	String apiUrl = "https://app.example/index.php/Api";
	private Dialog dialog;
	private Button okButton;
	private TextView titleText, messageText;

	JsonParser helper = new JsonParser();

	/**
	 * Builds a fresh dialog on each call. The title argument is a string resource ID, the message
	 * is literal text, and the OK button is wired to EarnedCreditCloseListener with this fragment.
	 */
	public void showDialog(String message, int title) {
		dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_green);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		titleText = (TextView) dialog.findViewById(R.id.textView1);
		messageText = (TextView) dialog.findViewById(R.id.textView2);
		okButton = (Button) dialog.findViewById(R.id.button2);
		messageText.setText(message);
		titleText.setText(title);
		okButton.setOnClickListener(new EarnedCreditCloseListener(this));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	ProgressDialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = inflater.inflate(R.layout.inbox_list, container, false);

		items = new ArrayList();

		SharedPreferences pref = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

		String userId = pref.getString("UserID", "");
		macAddress = pref.getString("user_mac_addr", "");
		androidId = Secure.getString(getActivity().getContentResolver(), Secure.ANDROID_ID);

		progressDialog = new ProgressDialog(getActivity());

		if (new NetworkChecker().isOnline(getActivity())) {
			new LoadEarnedCreditsTask(this).execute(userId);
		} else {
			showDialog("Tim Tim", R.string.no_network_connection);
		}
		// Unlike the earned-credits task, this one runs whether or not the network check passed,
		// so it also starts after the offline dialog has been shown.
		new LoadInboxTask(this).execute(new String[0]);

		return view;
	}
}
