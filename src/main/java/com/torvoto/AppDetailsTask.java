/*
 * Fetches one offer's details from the server and acts on them. onPreExecute shows the page's
 * blocking progress dialog. doInBackground posts the Base64-wrapped request and returns the raw
 * response text. onPostExecute parses that text on the UI thread and, for an active offer, either
 * shows an already-earned message or records the launch, saves the reward context to "myPrefs" and
 * opens the store page or tracking link. Every outcome dismisses page.progressDialog, so it must
 * exist before execute is called.
 */
package com.torvoto;

import android.widget.Toast;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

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
import org.json.JSONObject;
import org.apache.commons.codec.binary.Base64;

public class AppDetailsTask extends AsyncTask<String, String, String> {
	String jsonResponse = "";
	InputStream responseStream = null;
	private boolean alreadyEarned;
	final AddDetail page;

	public AppDetailsTask(AddDetail detail) {
		page = detail;
	}

	protected String doInBackground(String... params) {

		try {
			System.out.println("USING POST TO CALL AppDetails WEBSERVICE");
			// The credentials line is Base64-encoded and sent as the WSH header; Base64 output is
			// ASCII, so new String with the default charset gives the same text.
			String header = "user_email:YOUR_WS_USER|user_password:YOUR_WS_PASSWORD";
			byte[] headerCompressString = Base64.encodeBase64(header
					.getBytes());
			String baseHeader = new String(headerCompressString);
			byte[] deviceIdCompressString = Base64.encodeBase64(page.androidId
					.getBytes());
			String baseDevice = new String(deviceIdCompressString);
			byte[] macAddrCompressString = Base64.encodeBase64(page.macAddress
					.getBytes());
			String baseAddr = new String(macAddrCompressString);

			String id = params[0];
			String userid = params[1];

			// Fields are joined as key:value pairs separated by "|", with the device id and MAC
			// address already Base64-encoded. The whole string is then encoded again before it
			// goes into the WS form field.
			String body = "device_id:" + baseDevice + "|user_id:"
					+ userid + "||app_id:" + id + "|user_mac_addr:"
					+ baseAddr;
			byte[] bodyCompressString = Base64.encodeBase64(body.getBytes());

			String base = new String(bodyCompressString);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("WS", base + ""));

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(page.apiUrl
					+ "/AppDetails/");
			httpPost.addHeader("WSH", baseHeader + "");
			UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(
					nameValuePairs);
			httpPost.setEntity(urlEntity);
			HttpParams httpParameters = httpPost.getParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, 600000);
			HttpConnectionParams.setSoTimeout(httpParameters, 600000);
			// execute the request and obtain the response
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			// get the input stream from the response
			responseStream = entity.getContent();

		}

		catch (Exception e) {
			e.printStackTrace();
		}

		// Read response into a buffered stream

		try {
			// If the request failed, responseStream is still null and the reader constructor
			// throws. The catch logs it, and the method returns the empty string.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					responseStream, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;

			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			responseStream.close();
			jsonResponse = sb.toString();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		// Return complete JSONString
		return jsonResponse;

	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			// Non-JSON text, a missing key or any other runtime failure below jumps to the final
			// catch, which dismisses the progress dialog and shows a toast.
			JSONObject jsonObject = new JSONObject(result);
			String status = jsonObject.getString("status");

			if (status.equalsIgnoreCase("Success")) {
				JSONObject appDetailObject = jsonObject
						.getJSONObject("app_detail");
				String appStatus = appDetailObject.getString("app_status");
				System.out.println("APP DETAILS"
						+ appDetailObject.toString());
				page.appTrackLink = appDetailObject
						.getString("app_track_link");
				// Removing the "{user_id}" placeholder leaves a prefix to which page.userId is
				// appended when the link is opened. A link ending in "u={user_id}" becomes one
				// ending in "u=", then "u=42" for user 42.
				page.trackLinkTemplate = page.appTrackLink.replace(
						"{user_id}", "");
				String appOfferId = appDetailObject.getString("app_offer_id");

				// Only app_status "1" counts as active; any other value shows the campaign-over
				// dialog.
				if (appStatus.equals("1")) {
					final SharedPreferences myPrefs = page.getActivity()
							.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
					final SharedPreferences.Editor prefsEditor = myPrefs
							.edit();
					prefsEditor.commit();
					prefsEditor.putBoolean("CreditButtobClicked", true);

					if (page.offerType.equalsIgnoreCase("App")) {

						// The package name is the second piece of page.appUrl split on "=", so
						// "details?id=com.a.b" gives "com.a.b". A URL without "=" throws here and
						// ends in the toast.
						String[] divideLink = page.appUrl.split("=");
						System.out.println(page.trackLinkTemplate
								+ page.userId);
						page.appName = divideLink[1];
						System.out.println("App package name is "
								+ page.appName);
						// For App offers an installed package means the reward was already earned;
						// other offer types never take that path.
						alreadyEarned = page.isAppInstalled(page.appName);
					} else {

						alreadyEarned = false;
					}

					if (alreadyEarned) {
						page.progressDialog.dismiss();
						page.showCreditDialog("Reward Hub",
								page.getString(R.string.elready_earned_credits));
					} else {
						try {
							// The launch is recorded through creditTracker before any activity is
							// started, with appName, credit and appId passed to setUrl,
							// setPackageName and setName respectively.
							AppItem item = new AppItem();
							item.setUrl(page.appName);
							item.setPackageName(page.credit);
							item.setName(page.appId);
							page.creditTracker.insertLaunchApp(item);

							// This check reads the page's own appOfferId field, while the "2"
							// check below uses the app_offer_id just parsed from the response.
							if (page.appOfferId.equals("Not Specified")) {
								System.out.println("Not Specified");
								page.progressDialog.dismiss();
								// Every launch path writes the same four entries and commits them
								// before startActivity, so the reward context is stored before the
								// app leaves the foreground.
								prefsEditor.putBoolean("Cashonapps", true);
								prefsEditor.putString("UserID", page.userId);
								prefsEditor.putString("credit", page.credit);
								prefsEditor.putString("appId", page.appId);
								prefsEditor.commit();
								page.startActivity(new Intent(
										Intent.ACTION_VIEW, Uri
												.parse("market://details?id="
														+ page.appName)));
							} else {
								page.progressDialog.dismiss();
								System.out.println("applink.equals");
								// When the template equals the site's "/latestVersionUpdate/"
								// address and the offer id is "2", the store page is opened
								// instead of the tracking link.
								if (page.trackLinkTemplate.equals(page.websiteUrl
										+ "/latestVersionUpdate/")
										&& appOfferId.equals("2")) {

									prefsEditor.putBoolean("Cashonapps", true);
									prefsEditor.putString("UserID",
											page.userId);
									prefsEditor.putString("credit",
											page.credit);
									prefsEditor
											.putString("appId", page.appId);
									prefsEditor.commit();
									page.startActivity(new Intent(
											Intent.ACTION_VIEW, Uri
													.parse("market://details?id="
															+ page.appName)));
								} else {
									System.out.println("else");
									prefsEditor.putBoolean("Cashonapps", true);
									prefsEditor.putString("UserID",
											page.userId);
									prefsEditor.putString("credit",
											page.credit);
									prefsEditor
											.putString("appId", page.appId);
									prefsEditor.commit();
									page.startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(page.trackLinkTemplate
													+ page.userId)));
								}
							}
						} catch (ActivityNotFoundException anfe) {
							// Thrown when no installed activity handles the store or tracking
							// intent. The same entries are saved and page.appUrl is opened
							// instead.
							page.progressDialog.dismiss();
							prefsEditor.putBoolean("Cashonapps", true);
							prefsEditor.putString("UserID", page.userId);
							prefsEditor.putString("credit", page.credit);
							prefsEditor.putString("appId", page.appId);
							prefsEditor.commit();
							page.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse(page.appUrl)));
						}
					}

				} else {
					page.progressDialog.dismiss();
					page.showCreditDialog("Reward Hub",
							page.getString(R.string.sorry_compaign_over));
				}

				// Reached on every Success reply after the dialog or intent has been started, so
				// the host activity finishes in each of those cases.
				page.getActivity().finish();

			}

			else {
				// A non-Success status only dismisses the progress dialog; no message is shown and
				// the activity is not finished.
				page.progressDialog.dismiss();
			}

		} catch (Exception e) {
			System.out.println("App Detail Exception" + e.toString());
			page.progressDialog.dismiss();
			Toast.makeText(page.getActivity(), R.string.sorry_something_wentwrong, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		page.progressDialog.setMessage("Please wait");
		page.progressDialog.setCancelable(false);
		page.progressDialog.setCanceledOnTouchOutside(false);
		page.progressDialog.show();
		System.out.println("onPreExecute");
	}
}
