/*
 * Sends the device and user profile from the splash screen to the server's /UserInfo/ endpoint
 * and, from the JSON reply, decides where the app goes next. doInBackground encodes the payload
 * the same way DashboardFetchTask does, as a Base64 WS field plus a WSH header, and returns the
 * body as text. On a "Success" status, onPostExecute stores user, credit, referral and dynamic
 * text fields in "myPrefs", starts push registration and a DashboardFetchTask, and opens Login.
 * Any other status stores the error texts and opens reg_pg. Both paths finish the Splashscreen; a
 * parse failure lands in one catch that prints and dismisses the progress dialog.
 */
package com.torvoto;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.parse.ParseAnalytics;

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
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.codec.binary.Base64;

// AsyncTask Class Used to call Web Service
public class UserInfoTask3 extends AsyncTask<String, Void, String> {
	/**
	 * Splashscreen that provides androidId, macAddress, serverUrl, country and progressDialog, and
	 * receives message and registrationId.
	 */
	final Splashscreen splashscreen;

	// initializing Http Response
	String response = "";
	// initializing Input stream
	InputStream stream = null;

	public UserInfoTask3(Splashscreen splashscreen) {
		this.splashscreen = splashscreen;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String url = "";

		try {

			System.out.println("USING POST TO CALL UserInfo WEBSERVICE1");

			String user_email = "WS_USER_PLACEHOLDER";
			String user_password = "WS_PASSWORD_PLACEHOLDER";

			String wsHeaderParams = "user_email:" + user_email + "|"
					+ "user_password:" + user_password;
			byte[] encodedData;
			byte[] deviceIdBytesData, macAddressBytesData;
			byte[] compressedDataLength;
			encodedData = Base64.encodeBase64(wsHeaderParams.getBytes());

			deviceIdBytesData = Base64.encodeBase64(splashscreen.androidId
					.getBytes());
			macAddressBytesData = Base64
					.encodeBase64(splashscreen.macAddress.getBytes());

			// Indexes 1 to 5, 7 and 8 are read, so at least nine arguments are needed; fewer throw
			// here, leaving stream null and the returned body empty. With country "IN" the payload
			// contains |country_name:IN| between the device id and the device version.
			String wsParams = "user_device_id:"
					+ new String(deviceIdBytesData) + "|" + "country_name:"
					+ params[1] + "|" + "user_device_version:" + params[2] + "|"
					+ "user_device_model:" + params[3] + "|"
					+ "user_current_app_version:" + params[4] + "|"
					+ "user_imei:" + params[5] + "|" + "user_mac_addr:"
					+ new String(macAddressBytesData) + "|" + "user_app_id:"
					+ params[7] + "|" + "user_email:" + params[8];

			System.out.println("userinfo param " + wsParams);
			compressedDataLength = Base64.encodeBase64(wsParams.getBytes());
			System.out.println("compressedDataLength value is "
					+ new String(compressedDataLength));
			System.out.println(compressedDataLength + "compressedDataLength");

			// Send Parameters for web services
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("WS", (new String(
					compressedDataLength))));

			url = splashscreen.serverUrl + "/UserInfo/";

			// Send Parameters to Web Service

			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			httpPost.addHeader("WSH", (new String(encodedData)));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			HttpParams httpParams = httpPost.getParams();
			// Connect and read limits are ten minutes each (600000 ms).
			HttpConnectionParams.setConnectionTimeout(httpParams, 600000);
			HttpConnectionParams.setSoTimeout(httpParams, 600000);

			HttpResponse response = client.execute(httpPost);

			HttpEntity entity = response.getEntity();

			// Reading Data as Stream

			stream = entity.getContent();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// If the request failed, stream is null here; the reader constructor throws, the catch
		// prints it and "" is returned.
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					stream, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			stream.close();
			response = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPostExecute(String response) {
		super.onPostExecute(response);

		// the reply carries the user's password, so its body is not logged
		System.out.println("userinfo reply received");

		String user_current_status;
		String phone_text, error_text;
		try {

			// The dialog is dismissed before parsing, and the catch dismisses it again, so it
			// closes on every path.
			splashscreen.progressDialog.dismiss();
			JSONObject jsonObj = new JSONObject(response);

			String status = jsonObj.getString("status");
			// The match ignores case, so "success" or "SUCCESS" also take this branch.
			if (status.equalsIgnoreCase("Success")) {

				SharedPreferences shs5 = splashscreen.getApplicationContext()
						.getSharedPreferences("myPrefs", 0);
				SharedPreferences.Editor edi5 = shs5.edit();
				edi5.putBoolean("UserAlreadyTheir", true);
				JSONArray appDetails = jsonObj.getJSONArray("app_details");
				// TabPosition becomes "1" when app_details is empty and "2" otherwise; it is
				// committed at once together with UserAlreadyTheir, so both persist even if a
				// later read throws before the main commit.
				if (appDetails.length() == 0) {
					edi5.putString("TabPosition", "1");
					edi5.commit();

				} else {
					edi5.putString("TabPosition", "2");
					edi5.commit();

				}

				// Every key read from here through user_available_credits must exist; a missing
				// one throws JSONException, which skips all later commits, the dashboard fetch and
				// the navigation.
				JSONObject json_details = jsonObj.getJSONObject("user_details");
				// The user id in splashscreen.message is reused below as UserID and as the
				// dashboard's user_id argument.
				splashscreen.message = json_details.getString("user_id");
				String user_points = json_details.getString("user_total_credit");
				String user_image = json_details.getString("user_profile_pic");
				String user_name = json_details.getString("user_name");
				String user_email = json_details.getString("user_email");
				String user_mobile_number = json_details.getString("user_phone");
				String user_dob = json_details.getString("user_dob");
				String user_password = json_details.getString("user_password");
				String user_invite_code = json_details.getString("user_invite_code");
				String user_gender = json_details.getString("user_gender");
				// Both UserInviteCode and FriendInviteCode receive the value of user_invite_code,
				// while UsedReferralCode receives user_referral_code.
				String user_referral_code = json_details.getString("user_invite_code");
				String user_referral_flag = json_details.getString("user_referral_code");
				String user_fb_id = json_details.getString("user_fb_id");
				String user_gplus_id = json_details.getString("user_gplus_id");
				String user_gcm_key = json_details.getString("user_gcm_key");

				JSONObject dynamic_content = jsonObj.getJSONObject("dynamic_content");
				String footer_content = dynamic_content.getString("footer_content");
				String menu_content = dynamic_content.getString("menu_content");
				String offer_heading = dynamic_content.getString("offer_heading");
				String redeem_content = dynamic_content.getString("redeem_content");
				String invite_content = dynamic_content.getString("invite_content");
				String referral_content = dynamic_content.getString("referral_content");
				String invite_page_content = dynamic_content.getString("invite_page_content");
				String minimum_amount = dynamic_content.getString("minimum_amount");

				edi5.putString("footer_content", footer_content);
				edi5.putString("menu_content", menu_content);
				edi5.putString("offer_heading", offer_heading);
				edi5.putString("redeem_content", redeem_content);
				edi5.putString("invite_content", invite_content);
				edi5.putString("referral_content", referral_content);
				edi5.putString("invite_page_content", invite_page_content);
				edi5.putString("minimum_amount", minimum_amount);

				// Sociallogin is stored when either social id differs from "Not Specified";
				// nothing here removes it when both ids match.
				if (user_fb_id.equals("Not Specified")) {

				} else {

					edi5.putString("Sociallogin", "Sociallogin");

				}
				if (user_gplus_id.equals("Not Specified")) {

				} else {

					edi5.putString("Sociallogin", "Sociallogin");
				}

				// These values come from the top level of the reply, not from user_details; the
				// referrer name key is spelled referer_name.
				String user_earned_credits = jsonObj.getString("user_earned_credits");
				String referrer_check = jsonObj.getString("referrer_check");
				String referrer_name = jsonObj.getString("referer_name");
				String referal_status = jsonObj.getString("referal_status");
				String inviter_download_count = jsonObj.getString("inviter_download_count");
				String referrer_download_count = jsonObj.getString("referrer_download_count");
				String referral_credits = jsonObj.getString("referral_credits");
				String user_redeem_credits = jsonObj
						.getString("user_redeem_credits");

				String user_available_credits = jsonObj.getString("user_available_credits");

				// The UserID put here becomes visible to other readers of "myPrefs", such as
				// ServerUtils.registerDevice, only once the commit below runs.
				edi5.putString("UserID", splashscreen.message);
				splashscreen.registerForPush();

				edi5.putString("DeviceId", splashscreen.androidId);
				edi5.putString("user_mac_addr", splashscreen.macAddress);
				edi5.putString("UserCredit", user_points);
				edi5.putString("UserImage", user_image);
				edi5.putString("UserName", user_name);
				edi5.putString("UserEmail", user_email);
				edi5.putString("UserMobileNumber", user_mobile_number);
				edi5.putString("UserDob", user_dob);
				// UserPassword holds the result of CryptoHelper.hashPassword, not the password
				// text from the reply.
				edi5.putString("UserPassword", CryptoHelper.hashPassword(user_password));
				edi5.putString("UserInviteCode", user_invite_code);
				edi5.putString("UserGender", user_gender);
				edi5.putString("Country", splashscreen.country);
				edi5.putString("UserEarnedCredits", user_earned_credits);
				edi5.putString("FriendInviteCode", user_referral_code);
				edi5.putString("UsedReferralCode", user_referral_flag);

				edi5.putString("UserRedeemCredits", user_redeem_credits);
				edi5.putString("UserAvailableCredits", user_available_credits);
				edi5.putString("UsedReferralCount", referrer_download_count);
				edi5.putString("UserDownloadCount", inviter_download_count);
				edi5.putString("UserReferrerCredits", referral_credits);
				edi5.putString("UserReferralCheck", referrer_check);
				edi5.putString("UserReferralName", referrer_name);
				edi5.putString("UserReferralStatus", referal_status);

				edi5.commit();

				// A reply without app_retention_details throws here, after the commit, so the
				// settings are saved but the dashboard fetch and the navigation are skipped.
				appDetails = jsonObj.getJSONArray("app_retention_details");

				// Read back from the user_mac_addr just committed, so registrationId equals
				// macAddress; DashboardFetchTask Base64-encodes it as its user_mac_addr.
				splashscreen.registrationId = shs5.getString("user_mac_addr", "");

				// Start 4, limit 100 and the user id fill the three arguments DashboardFetchTask
				// reads; the fourth is passed as well but not read there.
				new DashboardFetchTask(splashscreen).execute("4", "100", splashscreen.message, splashscreen.registrationId);

				// finish only schedules the close, so startActivity on the finishing Splashscreen
				// still opens Login.
				splashscreen.finish();
				Intent intent = new Intent(
						splashscreen.getApplicationContext(),
						Login.class);
				splashscreen.startActivity(intent);
				Map<String, String> logdetails = new HashMap<String, String>();
				logdetails.put("Action", " LoginSuccess");
				// The event is named "LoginSuccess", and its Action value carries a leading space.
				ParseAnalytics.trackEvent("LoginSuccess", logdetails);

			} else {

				// A failure reply must carry phone_text, error_text and user_current_status; a
				// missing one throws before anything on this path is committed or the screen
				// finishes.
				phone_text = jsonObj.getString("phone_text");
				error_text = jsonObj.getString("error_text");

				SharedPreferences shs4 = splashscreen
						.getApplicationContext()
						.getSharedPreferences("myPrefs", 0);
				SharedPreferences.Editor edi4 = shs4.edit();
				boolean isuseremailexist = shs4.getBoolean(
						"EmailAlreadyexist", false);

				edi4.putBoolean("UserAuthentication", false);
				edi4.putString("phone_text", phone_text);
				edi4.putString("Country", splashscreen.country);
				edi4.putString("DeviceId", splashscreen.androidId);
				edi4.putString("error_text", error_text);
				user_current_status = jsonObj.getString("user_current_status");
				edi4.putString("user_current_status", user_current_status);
				edi4.commit();

				splashscreen.finish();
				Map<String, String> logdetails1 = new HashMap<String, String>();
				logdetails1.put("Action", " LoginFailure");
				ParseAnalytics.trackEvent("LoginFailure", logdetails1);

				// UserAlreadyTheir is written in a second commit, after finish and the analytics
				// call have returned.
				edi4.putBoolean("UserAlreadyTheir", true);
				edi4.commit();
				Intent reg_page = new Intent(splashscreen.getApplicationContext(), reg_pg.class);

				splashscreen.startActivity(reg_page);

			}
			// Runs after either branch and reads user_details again, so a failure reply without
			// that object throws here and isFirstTimeInstall stays true.
			SharedPreferences installationpref = splashscreen.getSharedPreferences("UNINSTALL", 0);
			boolean isFirstTime = installationpref.getBoolean("isFirstTimeInstall", true);
			JSONObject json_detail = jsonObj.getJSONObject("user_details");
			// The flag in the separate "UNINSTALL" preferences is cleared once, so later replies
			// skip this block; the inner catch covers only the two user_details reads.
			if (isFirstTime) {
				try {
					JSONObject jsonObjects = new JSONObject();
					jsonObjects.put("USERID", json_detail.getString("user_name"));
					jsonObjects.put("EMAILID", json_detail.getString("user_email"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SharedPreferences.Editor installation = installationpref.edit();
				installation.putBoolean("isFirstTimeInstall", false);
				installation.commit();

			}
		} catch (Exception e) {
			// The single catch for the whole handler prints the error with a "zcx" suffix and
			// dismisses the dialog; it does not navigate, so the Splashscreen stays open unless a
			// branch already finished it.
			System.out.println(e.toString() + "zcx");
			splashscreen.progressDialog.dismiss();
		}
	}

}
