/*
 * Fetches and shows the user's pending offers for a PendingFragment. doInBackground joins the
 * encrypted device ID, the user ID and the Base64 MAC address into a pipe-separated string and
 * encrypts it into the WS form field. It adds an encrypted fixed login string as the WSH header,
 * POSTs to the PendingOffers endpoint and returns the raw body. onPostExecute parses the JSON on
 * the UI thread and fills the fragment's offers, its adapterItems and the shared
 * OfferStore.collectionOffers list. It then switches the fragment to the grid, the empty message
 * or an error toast.
 */
package com.torvoto;

import android.widget.Toast;
import android.os.AsyncTask;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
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
import com.torvoto.util.OfferStore;

public class PendingOffersTask extends AsyncTask<String, Void, String> {
	/**
	 * Set only when the POST succeeds. It stays null otherwise, and the read step below turns that
	 * into an empty result.
	 */
	InputStream inputStream = null;
	/**
	 * Stays empty when the request or the read fails. Parsing then fails and the error toast
	 * appears.
	 */
	String result = "";
	final PendingFragment fragment;

	public PendingOffersTask(PendingFragment pendingFragment) {
		super();
		fragment = pendingFragment;
	}

	@Override
	protected String doInBackground(String... params) {
		return requestPendingOffers(params);

	}

	protected String requestPendingOffers(String[] params) {

		try {
			CryptoHelper crypto = new CryptoHelper();
			String deviceId = crypto.encrypt(fragment.androidId);
			String encodedBytes = new String(Base64.encodeBase64(fragment.macAddress.getBytes()));
			// For user 42 the plaintext looks like
			// "device_id:<encrypted>|user_id:42|user_mac_addr:<base64>" before it is encrypted.
			String userIDandMACAddress = "device_id:" + deviceId + "|user_id:"
					+ params[0] + "|user_mac_addr:" + encodedBytes;
			System.out.println(userIDandMACAddress + "encryptedPram");
			String encrypteduserpass = crypto
					.encrypt("user_email:WS_USER_PLACEHOLDER|user_password:WS_PASSWORD_PLACEHOLDER");
			String encryptedPram = crypto.encrypt(userIDandMACAddress);
			System.out.println(encryptedPram + "encryptedPram");
			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("WS", encryptedPram));
			// Create Http Client
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(fragment.baseUrl
					+ "/PendingOffers/");
			httpPost.addHeader("WSH", encrypteduserpass);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpParams httpParameters = httpPost.getParams();

			// 600000 ms is ten minutes, applied both to connecting and to waiting for data.
			int timeoutSocket = 600000;
			HttpConnectionParams
					.setConnectionTimeout(httpParameters, timeoutSocket);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			inputStream = httpResponse.getEntity().getContent();
		} catch (Exception e) {
			// Any failure here is only printed, and inputStream stays null.
			e.printStackTrace();
		}

		// Read Server Response
		try {
			// With a null stream, the InputStreamReader constructor throws; the catch below leaves
			// result empty. The body is decoded as ISO-8859-1, with a newline appended after each
			// line.
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputStream, "iso-8859-1"), 8);

			StringBuilder sBuilder = new StringBuilder();

			String line = null;
			while ((line = reader.readLine()) != null) {
				sBuilder.append(line + "\n");
			}

			inputStream.close();
			result = sBuilder.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	protected void parsePendingOffers(String args) {

		super.onPostExecute(args);

		try {
			System.out.println(args.toString());
			JSONObject mainJSONObject = new JSONObject(args);
			System.out.println("the pending list ----"
					+ mainJSONObject.toString());
			System.out.println(mainJSONObject.getString("status") + " success");
			// Needs both a Success status, in any letter case, and a non-empty response array.
			// Anything else shows the empty message.
			if (mainJSONObject.getString("status").equalsIgnoreCase("Success")
					&& mainJSONObject.getJSONArray("response").length() > 0) {
				JSONArray offersArray = mainJSONObject
						.getJSONArray("response");

				// The shared list is cleared before refilling, so its index i matches the i-th
				// offer in this response.
				OfferStore.collectionOffers.clear();
				for (int i = 0; i < offersArray.length(); i++) {

					JSONObject offerJSON = offersArray.getJSONObject(i);
					OfferRecord offer = new OfferRecord();

					// Setter names do not match the keys. credit holds app_url, offerId holds
					// app_image, imageUrl holds app_credit_info, trackUrl holds the download
					// status and url holds the company name. The adapter and click listener read
					// them that way.
					offer.setName(offerJSON.getString("app_name"));
					offer.setCredit(offerJSON.getString("app_url"));
					offer.setDescription(offerJSON.getString("ch_date"));
					offer.setOfferId(offerJSON.getString("app_image"));
					offer.setImageUrl(offerJSON.getString("app_credit_info"));
					offer.setTrackUrl(offerJSON.getString("app_download_status"));
					offer.setUrl(offerJSON.getString("app_company_name"));
					// offers and adapterItems each gain one entry per item, keeping the index
					// pairing that getView relies on.
					fragment.offers.add(offer);

					AppDetail appdetail = new AppDetail();
					appdetail.setImageUrl(offerJSON.getString("app_image"));
					appdetail.setCredit(offerJSON.getString("app_credit_info"));
					appdetail.setCompanyName(offerJSON.getString("app_company_name"));
					appdetail.setAppName(offerJSON.getString("app_name"));
					appdetail.setAppUrl(offerJSON.getString("app_url"));
					appdetail.setAppId(offerJSON.getString("app_id"));
					appdetail.setOfferId(offerJSON.getString("app_offer_id"));
					appdetail.setTrackUrl(offerJSON.getString("app_track_link"));
					appdetail.setDownloadStatus(offerJSON.getString("app_download_status"));
					appdetail.setDescription(offerJSON.getString("app_description"));
					appdetail.setNote(offerJSON.getString("app_note"));
					appdetail.setOfferType(offerJSON.getString("app_offer_type"));
					appdetail.setAlertText(offerJSON.getString("app_alert"));
					appdetail
							.setTrackingId(offerJSON
									.getString("app_original_track_link"));
					appdetail.setRetentionType(offerJSON.getString("app_retention_type"));
					appdetail.setCategory(offerJSON.getString("app_icon_type"));
					appdetail.setButtonText(offerJSON.getString("app_button_text"));
					fragment.adapterItems.add(appdetail);
					OfferStore.collectionOffers.add(appdetail);

					// These view updates sit inside the loop and repeat for each item. After the
					// last pass, the grid's adapter covers all parsed offers.
					fragment.totalCreditView.setText(mainJSONObject
							.getString("total_credits"));
					fragment.pendingPointsLabel.setText("Total Pending Points: ");
					fragment.topCreditLayout.setVisibility(View.VISIBLE);
					fragment.emptyLayout.setVisibility(View.INVISIBLE);
					fragment.adapter = new PendingOffersAdapter(fragment.getActivity(),
							R.id.imageView1, fragment.offers, fragment.adapterItems);
					fragment.progressBar.setVisibility(View.GONE);
					fragment.gridView.setAdapter(fragment.adapter);
					fragment.adapter.notifyDataSetChanged();
					fragment.progressDialog.dismiss();

				}

			} else {
				// Reached for a non-Success status or an empty response array.
				System.out.println("empty array");
				fragment.emptyLayout.setVisibility(View.VISIBLE);
				fragment.progressBar.setVisibility(View.GONE);
				fragment.topCreditLayout.setVisibility(View.GONE);
				fragment.emptyMessage.setText("You do not have any pending downloads.");
				fragment.progressDialog.dismiss();
			}

		}

		catch (Exception e) {
			// Any JSON error, missing key or empty body from a failed request lands here. The
			// progress bar hides and a toast reports the failure.
			System.out.println("Pending Downloads Exception : " + e.toString());
			fragment.progressBar.setVisibility(View.GONE);
			fragment.progressDialog.dismiss();
			Toast.makeText(fragment.getActivity(), R.string.sorry_something_wentwrong, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Runs on the UI thread, which is why the views are touched here rather than in
	 * doInBackground.
	 */
	@Override
	protected void onPostExecute(String result) {
		parsePendingOffers(result);
	}

}
