/*
 * Lets the user send a support message: a subject is picked from a spinner, a comment is typed,
 * and the submit button sends the user id, `deviceId` and the trimmed text to `SupportRequestTask`
 * when the device is online. Empty text gets a toast and no network gets a dialog, so neither
 * reaches the server. The footer text comes from the same "myPrefs" store, and its button hands
 * this fragment to `RedeemClickListener4`. `showResIdDialog` is the shared dialog helper, and
 * `SupportDismissListener` receives this fragment so it can reach the `dialog` field.
 */
package com.torvoto;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Contact support: the user picks a subject, writes a comment and sends it (/Support/).
 */
public class SupportActivity extends Fragment {
    /**
     * Base address of the server's API.
     */
    String serverUrl = "https://api.service.example/index.php/Api";
    String androidId, macAddress;
    /** The selected subject. */
    String deviceId = "";
    Spinner subjectSpinner;
    ProgressDialog progressDialog;
    Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.support, container, false);
        final SharedPreferences pref = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // A device id saved in preferences takes priority, and the system ANDROID_ID is used only
        // when "DeviceId" was never stored.
        androidId = pref.getString("DeviceId", Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID));
        macAddress = pref.getString("user_mac_addr", "");
        progressDialog = new ProgressDialog(getActivity());
        // The listener gets this fragment so it can call back into it, for example `hideKeyboard`.
        view.setOnTouchListener(new SupportActivityTouchListener(this));
        subjectSpinner = (Spinner) view.findViewById(R.id.subject);
        ArrayAdapter<CharSequence> subjects = new ArrayAdapter<CharSequence>(getActivity(), R.layout.support_drop_down,
                getResources().getTextArray(R.array.support_subjects));
        subjects.setDropDownViewResource(R.layout.support_drop_down);
        subjectSpinner.setAdapter(subjects);
        // `deviceId` is never assigned in this file, so the value sent on submit is whatever this
        // listener stores, or "" if it stores nothing.
        subjectSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        final EditText comment = (EditText) view.findViewById(R.id.comment);
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a comment of only spaces or newlines counts as empty: "   "
                // becomes length 0 and gets the toast.
                String text = comment.getText().toString().trim();
                if (text.length() == 0) {
                    Toast.makeText(getActivity(), "Please write your message.", Toast.LENGTH_SHORT).show();
                } else if (!new NetworkChecker().isOnline(getActivity())) {
                    showResIdDialog("Tim Tim", R.string.no_network_connection);
                } else {
                    // The array is cast to Object[] so that the varargs `execute` takes its three
                    // strings as separate parameters: user id ("" if never saved), subject, then
                    // comment.
                    new SupportRequestTask(SupportActivity.this)
                            .execute((Object[]) new String[] {pref.getString("UserID", ""), deviceId, text});
                }
            }
        });
        ((TextView) view.findViewById(R.id.redemtexts)).setText(pref.getString("footer_content", ""));
        view.findViewById(R.id.redeembtn).setOnClickListener(new RedeemClickListener4(this));
        return view;
    }

    /**
     * Closes the soft keyboard for the window that holds `view`; HIDE_NOT_ALWAYS leaves it open if
     * the user opened it explicitly.
     */
    void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * `message` is a string resource id, not text; `setText(int)` resolves it. Each call replaces
     * the `dialog` field, so only the latest dialog is reachable.
     */
    void showResIdDialog(String title, int message) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_green);
        // A transparent window background lets the rounded or coloured shape of
        // custom_dialog_green show, instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.textView1)).setText(title);
        ((TextView) dialog.findViewById(R.id.textView2)).setText(message);
        dialog.findViewById(R.id.button2).setOnClickListener(new SupportDismissListener(this));
        dialog.show();
    }
}
