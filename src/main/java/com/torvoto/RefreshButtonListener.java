/*
 * On click, shows the header progress bar and posts the stored device id and MAC address to the
 * user-info endpoint on a background task. On a Success reply it writes user_total_credit to
 * preferences as UserCredit and shows it in profilePointsView.
 */
package com.torvoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import org.json.JSONObject;

/** The header's refresh button: reads the current points from the server (/UserInfo/) and shows them. */
class RefreshButtonListener implements View.OnClickListener {
    final EditProfileActivity activity;

    RefreshButtonListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressBar.setVisibility(View.VISIBLE);
        // The preferences are read on the main thread for the task's two arguments and kept for
        // the reply handler, which writes the new credit back.
        final SharedPreferences pref = activity.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // params[0] is the device id and params[1] the MAC address, in the order passed to
                // execute below; both are encoded.
                return ApiRequest.post(EditProfileActivity.baseUrl + "/UserInfo/", "user_device_id:"
                        + ApiRequest.encode(params[0]) + "|user_mac_addr:" + ApiRequest.encode(params[1]));
            }

            @Override
            protected void onPostExecute(String result) {
                // The bar is hidden before parsing, so it goes away whether the reply succeeds,
                // fails or cannot be parsed. On any failure the points already shown stay as they
                // were.
                activity.progressBar.setVisibility(View.GONE);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("status").equalsIgnoreCase("Success")) {
                        String credit = json.getJSONObject("user_details").getString("user_total_credit");
                        pref.edit().putString("UserCredit", credit).commit();
                        activity.profilePointsView.setText(credit);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute(pref.getString("DeviceId", ""), pref.getString("user_mac_addr", ""));
    }
}
