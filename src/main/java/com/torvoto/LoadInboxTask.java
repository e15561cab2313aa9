/*
 * Fetches the user's messages with a GET request and appends each one as a line to the same items
 * list that the earned-credits task fills. It then sets a new adapter over that list and stores
 * the message count in fragment.extraValue.
 */
package com.torvoto;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the messages sent to the user (/Inbox/) below the earned credits.
 */
public class LoadInboxTask extends AsyncTask<String, Void, JSONObject> {
    final EarnedCreditActivity fragment;

    public LoadInboxTask(EarnedCreditActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        List<BasicNameValuePair> query = new ArrayList<BasicNameValuePair>();
        // The user id comes from stored preferences, not from params; an empty string is sent when
        // none is stored.
        query.add(new BasicNameValuePair("user_id", fragment.getActivity()
                .getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("UserID", "")));
        return fragment.helper.makeHttpRequest(fragment.apiUrl + "/Inbox/", "GET", query);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // A null reply, or one without a messages array, counts as no messages: nothing is added
        // and extraValue becomes "0". For a reply with three messages, three lines are appended
        // and extraValue becomes "3".
        JSONArray messages = result == null ? null : result.optJSONArray("messages");
        for (int i = 0; messages != null && i < messages.length(); i++) {
            fragment.items.add(messages.optString(i));
        }
        fragment.extraValue = String.valueOf(messages == null ? 0 : messages.length());
        fragment.setListAdapter(new ArrayAdapter<Object>(fragment.getActivity(), android.R.layout.simple_list_item_1, fragment.items));
    }
}
