/*
 * Registers and unregisters this device's push keys with the server. registerDevice collects the
 * stored user id, Android id, GCM key and Parse installation id and encrypts them with
 * CryptoHelper into one payload. It hands that payload to PushNotificationTask, which posts it to
 * baseUrl + "/PushNotification/". unregisterDevice instead posts regId synchronously through post,
 * to the push URL plus "/unregister". Both methods update GCMRegistrar's registered-on-server flag
 * and report progress through ServerConfig.sendDisplayMessage.
 */
package com.torvoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.parse.ParseInstallation;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Helper class used to communicate with the server.
 */
public final class ServerUtils {

	/**
	 * Not final, so any reassignment changes the target of PushNotificationTask instances created
	 * afterwards.
	 */
	static String baseUrl = "https://api.service.example/index.php/Api";
	private static final Random random = new Random();
	private static String androidId;
	/**
	 * Holds the encrypted androidId; string concatenation below uses its toString.
	 */
	private static Object deviceId;

	/**
	 * Unregister this account/device pair within the server.
	 */
	static void unregisterDevice(Context context, String regId) {
		Log.i("OfferApp", "unregistering device (regId = " + regId + ")");
		String serverUrl = ServerConfig.pushNotificationUrl + "/unregister";
		Map<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);
		try {
			// The flag is cleared only when post returns normally, meaning status 200; on
			// IOException the flag is left as it was and the error text is shown instead.
			post(serverUrl, params);
			GCMRegistrar.setRegisteredOnServer(context, false);
			ServerConfig
					.sendDisplayMessage(context,
							context.getString(R.string.server_unregistered));
		} catch (IOException exception) {
			String message = context.getString(
					R.string.server_unregister_error, exception.getMessage());
			ServerConfig.sendDisplayMessage(context, message);
		}
	}

	/**
	 * Register this account/device pair within the server.
	 */
	static void registerDevice(Context context, String email, String password,
			String regId) {
		// UserID comes from "myPrefs"; if nothing has been committed there yet, "" is sent as
		// user_id.
		SharedPreferences sharkey = context.getSharedPreferences("myPrefs", 0);
		String value = sharkey.getString("UserID", "");
		System.out.println("server utilities");
		Log.i("OfferApp", "registering device (regId = " + regId + ")");
		String serverUrl = ServerConfig.pushNotificationUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_gcm_key", regId);
		params.put("user_id", value);

		long backoff = random.nextInt(1000) + 2000;
		Log.d("OfferApp", "Attempt #" + 1 + " to register");
		Log.d("OfferApp", "user_id #" + value + " to user_id");
		androidId = Settings.Secure
				.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);

		// saveInBackground returns without waiting, so getObjectId below reads the installation's
		// id as it stands at this moment.
		ParseInstallation.getCurrentInstallation().saveInBackground();
		String parseId = ParseInstallation
				.getCurrentInstallation().getObjectId();
		System.out.println("Parse Id: " + parseId);
		ServerConfig.sendDisplayMessage(
				context,
				context.getString(R.string.server_registering, 1, 5));
		deviceId = CryptoHelper.encrypt(androidId);

		String wsHeaderParams = "user_email:WS_USER_PLACEHOLDER|user_password:WS_PASSWORD_PLACEHOLDER";
		String wsHeaders = CryptoHelper.encrypt(wsHeaderParams);

		// Before encryption the payload looks like device_id:<encrypted
		// androidId>|user_id:42|user_gcm_key:<regId>|parseid:<Parse id>; the whole string is
		// encrypted once more, so the device id ends up encrypted twice.
		String wsParams = CryptoHelper.encrypt("device_id:" + deviceId
				+ "|user_id:" + value + "|user_gcm_key:" + regId
				+ "|parseid:" + parseId);
		System.out.println(wsParams);

		// The task runs asynchronously, so the registered flag and the message below are set as
		// soon as it is queued, whatever the server later answers.
		new PushNotificationTask(wsParams, wsHeaders).execute();

		GCMRegistrar.setRegisteredOnServer(context, true);
		ServerConfig
				.sendDisplayMessage(context,
						context.getString(R.string.server_registered));
	}

	/**
	 * Issue a POST request to the server.
	 * 
	 * @param endpoint
	 *            POST address.
	 * @param params
	 *            request parameters.
	 * 
	 * @throws IOException
	 *             propagated from POST.
	 */
	private static void post(String endpoint, Map<String, String> params)
			throws IOException {
		URL url;
		// A malformed endpoint becomes an unchecked IllegalArgumentException, which the
		// IOException catch in unregisterDevice does not handle.
		try {
			url = new URL(endpoint);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=')
					.append(param.getValue());
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		Log.v("OfferApp", "Posting '" + body + "' to " + url);
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {
			Log.e("URL", "> " + url);

			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Fixed-length streaming needs the exact body size, taken from the same array that is
			// written below, so the two must stay the same array.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// handle the response
			int status = conn.getResponseCode();
			// Any status other than 200, other 2xx codes included, becomes an IOException, which
			// unregisterDevice turns into its error message.
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			// conn is null only if openConnection threw; otherwise the connection is released even
			// when writing or reading fails.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
