package com.jalnovel.apiconnector;

import com.jalnovel.apiconnector.util.ClientUtil;
import com.jalnovel.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to make the initialization call to the API.
 */
public class HomeClientAPI {
    /**
     * This method assembles the header and retrieve the main doc.
     *
     * @param androidId
     * @param appInstallId
     * @param devKey
     * @param appKey
     * @param userId
     * @return a String containing the initial doc.
     * @throws JSONException
     */
    public static String initialize(String androidId, String appInstallId, String devKey, String appKey, String userId) throws JSONException {
        // These values are stored before the auth and accept headers are prepared and before the
        // home doc is requested.
        ClientUtil.setValue("1sdk-app-key", appKey);
        ClientUtil.setValue("1sdk-dev-key", devKey);
        ClientUtil.setValue("1sdk-user-id", userId);
        // Overwrites any device ID with a prefixed form, e.g. "abc123" becomes
        // "android-id:abc123".
        ClientUtil.setValue("1sdk-device-id", "android-id:" + androidId);
        ClientUtil.setValue("1sdk-app-install-id", appInstallId);

        ClientUtil.prepareAuthHeader();
        ClientUtil.prepareAcceptHeader();

        // Retrieve the whole home doc
        JSONObject json = ClientUtil.getHomeDoc(ClientUtil.getValue("baseURI"));

        // Set the MCA Home Doc uri
        ClientUtil.setValue("http://api.1sdk.com/rels/mca/home", json.getJSONObject("links").getJSONObject(
                "http://api.1sdk.com/rels/mca/home").getString("href"));
        // Set the ANA Home Doc uri
        ClientUtil.setValue("http://api.1sdk.com/rels/ana/home", json.getJSONObject("links").getJSONObject(
                "http://api.1sdk.com/rels/ana/home").getString("href"));

        // Missing segment data is only logged, whereas missing mca or ana links above throw out of
        // initialize.
        try {
            // Retrieve the Spending Segment key (set one initially before the
            // first Compute Profile)
            String spendingKey = json.getJSONObject("customerProfile")
                    .optString("jalnovelSpendingSegment", null);

            // Retrieve the Usage Segment key (set one initially before the
            // first Compute Profile)
            String usageKey = json.getJSONObject("customerProfile")
                    .optString("jalnovelUsageSegment", null);

            // Store the segment keys in the client
            ClientUtil.setValue("profile-spending-segment-key", spendingKey);
            ClientUtil.setValue("profile-usage-segment-key", usageKey);
            // Uses the spending segment when present, otherwise the usage segment.
            ClientUtil.setValue("1sdk-customer-segment", (spendingKey == null) ? usageKey : spendingKey); // spending if exists else usage
        } catch (Exception e) {
            LogUtils.e("HomeClientAPI.initialize()", e.toString());
        }

        return json.toString();
    }

    public static void setBaseURL(String baseURL) {
        ClientUtil.setValue("baseURI", baseURL);
    }

}
