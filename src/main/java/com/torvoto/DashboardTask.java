/*
 * Loads one page of offers from the Dashboard web service and appends the rows that pass filtering
 * to the adapter and to OfferStore.dashboardOffers. doInBackground posts a Base64-encoded
 * key:value string built from the adapter's device id, MAC address and page arguments, plus any
 * pending push offer from preferences. onPostExecute then parses the JSON on the main thread. App
 * offers are kept or dropped by install state and retention type, an empty page clears the pending
 * push and may reset the grid, and a one-row push result opens the detail screen. pushOffer and
 * pushFlag are read in the background step and used in the result step, so the two must run in
 * that order.
 */
package com.torvoto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import com.parse.ParseAnalytics;
import com.torvoto.util.OfferStore;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

import org.apache.commons.codec.binary.Base64;

/**
 * Fetches one page of offers and appends it to both the adapter and OfferStore.dashboardOffers.
 * An empty page ends paging.
 */
public class DashboardTask extends AsyncTask {
	/**
	 * Shared adapter: the source of context, ids, base URL and grid, and the target of offers,
	 * currentPage, totalAppCount and skippedCount.
	 */
	final OfferAdapter adapter;

	/**
	 * Stays "" when the request or the read fails, and new JSONObject("") then throws, so
	 * handleDashboardResponse logs DashboardFailed.
	 */
	String response = "";

	InputStream responseStream = null;
    /**
     * pushFlag and pushOffer are read from "myPrefs" in requestDashboard and used later in
     * handleDashboardResponse; both default to "" when the key is missing.
     */
    String pushFlag;
    private String pushOffer;

	public DashboardTask(OfferAdapter adapter) {
		this.adapter = adapter;
	}

	protected String requestDashboard(String... params) {
		try {

			System.out.println("USING POST TO CALL Dashboard WEBSERVICE");

			SharedPreferences sp = adapter.context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

			pushOffer = sp.getString("pushOffer", "");

            pushFlag = sp.getString("pushflag","");

			// A fixed credential pair, Base64-encoded on its own and sent as the WSH header rather
			// than in the body.
			byte[] credent_b64 = Base64.encodeBase64("user_email:YOUR_WS_USER|user_password:YOUR_WS_PASSWORD".getBytes());

			byte[] deviceid_b64 = Base64
					.encodeBase64(adapter.androidId.getBytes());

			byte[] macaddress_b64 = Base64
					.encodeBase64(adapter.macAddress.getBytes());

			// The params follow the order loadOffers passes: user id, start, limit. For example,
			// user "u7" and page 0 give "device_id:<b64
			// id>|start:0|limit:25|user_id:u7|user_mac_addr:<b64 mac>".
			String credent = "device_id:" + new String(deviceid_b64) +
					"|start:" + params[1] + "|limit:" + params[2] + "|user_id:" + params[0] +
					"|user_mac_addr:" + new String(macaddress_b64);

			// A pending push offer is appended as one more field, push_app.
			if(!pushOffer.equals("")){

				credent = credent + "|" + "push_app:" + pushOffer;
			}



			System.out.println(credent);

			// The whole key:value string is Base64-encoded again and sent as the single form field
			// WS.
			byte[] credetnt_b64 = Base64.encodeBase64(credent.getBytes());

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("WS", new String(
					credetnt_b64) + ""));

			// Set before the request, so currentPage holds this start value even if the call
			// fails; the empty-page branch tests it for 0.
			adapter.currentPage = Integer.valueOf(params[1]);

			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(adapter.baseUrl
					+ "/Dashboard/");

			httppost.addHeader("WSH", new String(credent_b64) + "");

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpParams httpParameters = httppost.getParams();
			// 600000 ms gives ten-minute connect and read timeouts.
			int timeoutConnection = 600000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 600000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			// Any failure in this block leaves responseStream null; the read below then throws
			// into its own catch, and "" is returned.
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			responseStream = entity.getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			// The body is decoded as ISO-8859-1 and rejoined with "\n", so every line, including
			// the last, ends with a newline.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					responseStream, "iso-8859-1"), 8);

			StringBuilder sb = new StringBuilder();

			String line = null;

			while ((line = reader.readLine()) != null) {

				sb.append(line + "\n");

			}

			responseStream.close();

			response = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	protected void handleDashboardResponse(String response) {

		super.onPostExecute(response);

		JSONObject json;

		try {

			json = new JSONObject(response);

			// A missing app_details or total_app_count key throws to the catch, which logs
			// DashboardFailed and skips every step below.
			final JSONArray arrResp = json.getJSONArray("app_details");

			adapter.totalAppCount  = json.getString("total_app_count");

			SharedPreferences sp = adapter.context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

			if (arrResp.length() != 0) {

				for (int i = 0; i < arrResp.length(); i++) {

					JSONObject fullRow = arrResp.getJSONObject(i);

					AppDetail app = new AppDetail();

					app.setImageUrl(fullRow.getString("app_image"));

					app.setCredit(fullRow.getString("app_credit_info"));

					app.setCompanyName(fullRow.getString("app_company_name"));

					app.setAppName(fullRow.getString("app_name"));

					app.setAppUrl(fullRow.getString("app_url"));

					app.setAppId(fullRow.getString("app_id"));

					app.setOfferId(fullRow.getString("app_offer_id"));

					app.setTrackUrl(fullRow.getString("app_track_link"));

					app.setDownloadStatus(fullRow.getString("app_download_status"));

					app.setDescription(fullRow.getString("app_description"));

					app.setNote(fullRow.getString("app_note"));

					app.setCategory(fullRow.getString("app_icon_type"));

					app.setButtonText(fullRow.getString("app_button_text"));

					app.setOfferType(fullRow.getString("app_offer_type"));

					app.setAlertText(fullRow.getString("app_alert"));

					app.setRetentionType(fullRow.getString("app_retention_type"));

					// Installed apps are listed only as retention offers; retention offers only when installed
					if (fullRow.getString("app_offer_type").equalsIgnoreCase("App")) {

						String url = fullRow.getString("app_url");

						// The text after the first "=" in app_url is taken as the package name;
						// for example "...?id=com.example.game" gives "com.example.game". A URL
						// without "=" throws into the catch.
						String[] urlSplit = url.split("=");

						String appname = urlSplit[1];

						if (adapter.isAppInstalled(appname)) {

							// skippedCount counts installed offers that are dropped because they
							// are not retention offers.
							if (!fullRow.getString("app_retention_type").equals("1"))

								adapter.skippedCount++;

							else{

								adapter.offers.add(app);

								OfferStore.dashboardOffers.add(app);

							}

						} else {

							if (!fullRow.getString("app_retention_type").equals("1"))

							{

								adapter.offers.add(app);

								OfferStore.dashboardOffers.add(app);

							}

						}

					} else {

						adapter.offers.add(app);
						OfferStore.dashboardOffers.add(app);
					}

					// DownloadStatus is rewritten for every row, so after the loop it holds the
					// last row's value.
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("DownloadStatus",
							fullRow.getString("app_download_status"));
					editor.commit();

				}

				// Runs once per page, after all kept rows are appended.
				adapter.notifyDataSetChanged();

			}

			else {

				SharedPreferences.Editor editor = sp.edit();

				// An empty page while a push offer is pending removes it and sends the user to
				// Login.
				if (!sp.getString("pushOffer", "").equals("")) {

					editor.remove("pushOffer");
					editor.commit();

					adapter.context.startActivity(new Intent(adapter.context,Login.class));

			   }
				// Remove Loading Footer

				LayoutInflater inflater = (LayoutInflater) adapter.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View footerView = inflater.inflate(
						R.layout.remove_loading_footer, null);

				// On page 0 an empty result clears the grid and adds the inflated footer view; on
				// later pages the earlier rows stay.
				adapter.gridView.resetLayoutState();

				if (adapter.currentPage ==0){

					adapter.gridView.clearContent();

					adapter.gridView.addView(footerView);

				}

			}

			Map<String, String> dashboardInfo = new HashMap<String, String>();

			dashboardInfo.put("Action", "Dashboard");

			// Reached after any page that parsed, whether or not it had rows.
			ParseAnalytics.trackEvent(
					"DashboardSuccess", dashboardInfo);

			SharedPreferences.Editor editor = sp.edit();
			// Cleared after every parsed response, so later page requests no longer send push_app.
			editor.remove("pushOffer");
			editor.commit();

			// Opens the detail screen directly when a push or offer link set pushflag and exactly one row came back.
			// Here the "position" extra is the pushOffer string, whereas OfferClickListener2 puts
			// an int. pushflag itself is not cleared.
			if(arrResp.length() == 1 && pushFlag.equalsIgnoreCase("pushflag")){
				Intent intent =new Intent(adapter.context, AppDetailFragment.class);
				intent.putExtra("position", pushOffer);
				intent.putExtra("arrSource", "dash");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				adapter.context.startActivity(intent);
			}

		} catch (Exception e) {

			Map<String, String> dashboardInfo = new HashMap<String, String>();

			dashboardInfo.put("Action", "Dashboard");

			ParseAnalytics.trackEvent(
					"DashboardFailed", dashboardInfo);

			System.out.println("Dashboard Web Service Exception " + e.toString());

		}

	}

	@Override
	protected Object doInBackground(Object... args) {

		// The cast holds only if execute received a String[]; loadOffers passes one, which becomes
		// the varargs array itself.
		return requestDashboard((String[]) args);

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {

		// onPostExecute runs on the main thread, so every adapter and view change in
		// handleDashboardResponse happens there.
		handleDashboardResponse((String) result);

	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

	}

}
