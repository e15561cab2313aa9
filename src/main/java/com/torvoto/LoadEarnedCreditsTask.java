/*
 * Fetches the user's earned-credit downloads on a background thread and fills the earned-credits
 * list with them. onPreExecute shows the fragment's progress dialog, and doInBackground posts the
 * user id from params[0] together with the fragment's device id and MAC address. onPostExecute
 * then parses the reply, appends one text line per entry to fragment.items and installs a fresh
 * adapter.
 */
package com.torvoto;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import org.json.JSONObject;

/**
 * Loads the offers the user has earned points for (/UserDownloadList/) into the earned-credits
 * list, one line each: the app, its points and the date.
 */
public class LoadEarnedCreditsTask extends AsyncTask<String, Void, String> {
    final EarnedCreditActivity fragment;

    public LoadEarnedCreditsTask(EarnedCreditActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.progressDialog.setMessage("Please wait");
        fragment.progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // The body is one string of name:value pairs joined by '|'. Only the device id and the MAC
        // address pass through ApiRequest.encode; the user id goes in as given.
        return ApiRequest.post(fragment.apiUrl + "/UserDownloadList/", "user_id:" + params[0]
                + "|device_id:" + ApiRequest.encode(fragment.androidId)
                + "|user_mac_addr:" + ApiRequest.encode(fragment.macAddress));
    }

    @Override
    protected void onPostExecute(String result) {
        fragment.progressDialog.dismiss();
        try {
            fragment.jsonArray = new JSONObject(result).getJSONArray("download_details");
            // Lines are appended to whatever fragment.items already holds. If one entry lacks a
            // field, getString throws and the loop ends there, keeping the lines added before it.
            for (int i = 0; i < fragment.jsonArray.length(); i++) {
                JSONObject download = fragment.jsonArray.getJSONObject(i);
                fragment.items.add(download.getString("app_name") + ": " + download.getString("credits")
                        + " Points, " + download.getString("date"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs outside the try, so a reply that is not JSON still installs an adapter over
        // the items already held.
        fragment.setListAdapter(new ArrayAdapter<Object>(fragment.getActivity(), android.R.layout.simple_list_item_1, fragment.items));
    }
}
