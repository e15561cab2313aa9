/*
 * Posts a retention-credit claim built from params together with the page's device id. On a
 * Success reply it stores the two balances the server returns.
 */
package com.torvoto;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Credits a retention offer when its installed app is opened again from the offer page
 * (/RetentionCredit/); the new balance is stored for the screens that show it.
 */
public class RetentionCreditTask extends AsyncTask<String, Void, String> {
    final AddDetail page;

    public RetentionCreditTask(AddDetail page) {
        this.page = page;
    }

    @Override
    protected String doInBackground(String... params) {
        // params must hold three values in this order: user id, app_offer_id, MAC address. Only
        // the device id and the MAC address are encoded.
        return ApiRequest.post(page.apiUrl + "/RetentionCredit/", "user_id:" + params[0] + "|app_offer_id:" + params[1]
                + "|device_id:" + ApiRequest.encode(page.androidId) + "|user_mac_addr:" + ApiRequest.encode(params[2]));
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // Both balances are put into one editor and written by one commit. If either field is
            // missing, getString throws before commit, so neither balance is stored.
            if (json.getString("status").equalsIgnoreCase("Success")) {
                page.appContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit()
                        .putString("UserCredit", json.getString("user_available_credits"))
                        .putString("UserEarnedCredits", json.getString("user_earned_credits")).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
