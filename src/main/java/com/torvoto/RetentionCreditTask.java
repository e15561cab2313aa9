package com.torvoto;

import android.os.AsyncTask;

/**
 * Credits a retention offer when its installed app is opened again from the offer page
 * (/RetentionCredit/); the user sees the points on the next refresh.
 */
public class RetentionCreditTask extends AsyncTask<String, Void, String> {
    final AddDetail page;

    public RetentionCreditTask(AddDetail page) {
        this.page = page;
    }

    @Override
    protected String doInBackground(String... params) {
        return ApiRequest.post(page.apiUrl + "/RetentionCredit/", "user_id:" + params[0] + "|app_offer_id:" + params[1]
                + "|device_id:" + ApiRequest.encode(page.androidId) + "|user_mac_addr:" + ApiRequest.encode(params[2]));
    }
}
