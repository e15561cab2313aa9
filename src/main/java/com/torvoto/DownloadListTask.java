/*
 * Shows the progress bar and posts the user's id, device id and MAC address off the main thread.
 * Back on the main thread it parses download_details into OfferRecord rows appended to the
 * fragment's items, then shows either the empty message or the totals header and grid.
 */
package com.torvoto;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the Points History page: the offers the user has been credited for (/UserDownloadList/),
 * with the points earned on top; none gives the empty message.
 */
public class DownloadListTask extends AsyncTask<String, Void, String> {
    final DownloadedAppActivity fragment;

    public DownloadListTask(DownloadedAppActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] is the user id and params[1] the MAC address; the device id and MAC are
        // Base64-encoded here, then again with the whole field string inside ApiRequest.post.
        return ApiRequest.post(fragment.apiUrl + "/UserDownloadList/", "user_id:" + params[0]
                + "|device_id:" + ApiRequest.encode(fragment.androidId)
                + "|user_mac_addr:" + ApiRequest.encode(params[1]));
    }

    @Override
    protected void onPostExecute(String result) {
        fragment.progressBar.setVisibility(View.GONE);
        // progressDialog is dismissed here too, so the fragment must have created it before
        // running the task.
        fragment.progressDialog.dismiss();
        try {
            // An empty reply from a failed call throws here; with no items, the page then shows
            // the empty message.
            JSONObject json = new JSONObject(result);
            JSONArray downloads = json.getJSONArray("download_details");
            for (int i = 0; i < downloads.length(); i++) {
                JSONObject download = downloads.getJSONObject(i);
                OfferRecord record = new OfferRecord();
                record.setAppId(download.getString("app_id"));
                record.setName(download.getString("app_name"));
                record.setCredit(download.getString("credits"));
                // The credit date is kept in the description field, which the adapter shows under
                // the name.
                record.setDescription(download.getString("date"));
                record.setImageUrl(download.optString("app_image"));
                // Rows are appended and items is not cleared here; rows parsed before a bad entry
                // are kept.
                fragment.items.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment.items.isEmpty()) {
            fragment.contentLayout.setVisibility(View.VISIBLE);
            fragment.titleText.setText("You are yet to earn points. Try an offer to earn your first points.");
        } else {
            fragment.topCreditLayout.setVisibility(View.VISIBLE);
            fragment.totalCreditText.setText(fragment.earnedCredits);
            fragment.adapter = new DownloadedAppAdapter(fragment.getActivity(), fragment.items);
            fragment.gridView.setAdapter(fragment.adapter);
        }
    }
}
