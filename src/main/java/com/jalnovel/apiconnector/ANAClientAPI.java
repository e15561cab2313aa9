/*
 * Sends HTTP POST requests to the two ANA endpoints, whose URLs come from the ANA home doc and are
 * cached as ClientUtil values keyed by their relation URI. submitEvent and computeProfile each
 * call getANAHomeDoc first, which needs the ana/home link that HomeClientAPI.initialize stores.
 * Both then copy auth, accept and device, app and mobile values from ClientUtil into headers, send
 * the request and check the status. Every failure, checked or not, is rethrown as is through
 * sneakyThrow, so callers see exceptions not declared in the signatures.
 */
package com.jalnovel.apiconnector;

import com.jalnovel.apiconnector.util.ClientUtil;

import java.io.IOException;
import java.net.URI;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to make the ANA API calls
 */
public class ANAClientAPI {

	/**
	 * Method to retrieve the ANA home doc and store its submit-events and
	 * compute-profile links, unless both are already known
	 * 
	 * @throws JSONException
	 */
	public static void getANAHomeDoc() throws JSONException {
		// The cache counts only when both links are present; if just one is, the home doc is
		// fetched again and both are overwritten.
		if (ClientUtil.getValue("http://api.1sdk.com/rels/ana/submit-events") != null 
				&& ClientUtil.getValue("http://api.1sdk.com/rels/ana/compute-profile") != null) {
			return;
		}
		// If either link is missing from the response, the JSONException thrown here reaches the
		// callers unchanged.
		JSONObject json = ClientUtil.getHomeDoc(ClientUtil
				.getValue("http://api.1sdk.com/rels/ana/home"));

		ClientUtil.setValue("http://api.1sdk.com/rels/ana/submit-events", json
				.getJSONObject("links")
				.getJSONObject("http://api.1sdk.com/rels/ana/submit-events")
				.getString("href"));

		ClientUtil.setValue("http://api.1sdk.com/rels/ana/compute-profile", json.getJSONObject(
				"links").getJSONObject(
				"http://api.1sdk.com/rels/ana/compute-profile").getString(
				"href"));
	}

    /**
     * This method assembles the header and entity from the supplied parameters.
     *
     * @param events the events to send to the API
     */
    public static void submitEvent(String events) {
        HttpResponse response = null;
        try {
            getANAHomeDoc();
            // A new client per call; its connection manager is shut down once the status is read.
            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));

            HttpPost httppost = new HttpPost();
            // A malformed link makes new URI throw URISyntaxException, rethrown below.
            httppost.setURI(new URI(ClientUtil.getValue("http://api.1sdk.com/rels/ana/submit-events")));

            // Prepare the HTTP request headers
            httppost.addHeader("Content-Type", "application/vnd.1sdk.api+json");
            httppost.setHeader("Authorization", ClientUtil.getValue("Authorization"));
            httppost.setHeader("Accept", ClientUtil.getValue("Accept"));
            httppost.setHeader("1sdk-request-id", UUID.randomUUID().toString());
            httppost.setHeader("1sdk-app-key", ClientUtil.getValue("1sdk-app-key"));
            httppost.setHeader("1sdk-dev-key", ClientUtil.getValue("1sdk-dev-key"));
            httppost.setHeader("1sdk-user-id", ClientUtil.getValue("1sdk-user-id"));
            httppost.setHeader("1sdk-customer-segment", ClientUtil.getValue("1sdk-customer-segment"));
            httppost.setHeader("1sdk-store-id", ClientUtil.getValue("1sdk-store-id"));
            httppost.setHeader("1sdk-device-id", ClientUtil.getValue("1sdk-device-id"));
            httppost.setHeader("1sdk-app-install-id", ClientUtil.getValue("1sdk-app-install-id"));
            httppost.setHeader("1sdk-device-brand", ClientUtil.getValue("1sdk-device-brand"));
            httppost.setHeader("1sdk-device-model", ClientUtil.getValue("1sdk-device-model"));
            httppost.setHeader("1sdk-device-os-name", ClientUtil.getValue("1sdk-device-os-name"));
            httppost.setHeader("1sdk-device-os-version", ClientUtil.getValue("1sdk-device-os-version"));
            httppost.setHeader("1sdk-device-android-id", ClientUtil.getValue("1sdk-device-android-id"));
            httppost.setHeader("1sdk-device-advertising-id", ClientUtil.getValue("1sdk-device-advertising-id"));
            httppost.setHeader("1sdk-device-imei", ClientUtil.getValue("1sdk-device-imei"));
            httppost.setHeader("1sdk-device-mac-address", ClientUtil.getValue("1sdk-device-mac-address"));
            httppost.setHeader("1sdk-mobile-operator", ClientUtil.getValue("1sdk-mobile-operator"));
            httppost.setHeader("1sdk-mobile-carrier", ClientUtil.getValue("1sdk-mobile-carrier"));
            httppost.setHeader("1sdk-mobile-country-code", ClientUtil.getValue("1sdk-mobile-country-code"));
            httppost.setHeader("1sdk-mobile-location", ClientUtil.getValue("1sdk-mobile-location"));
            
            // submitEvent also needs the install-referrer
            httppost.setHeader("1sdk-install-referrer", ClientUtil.getValue("1sdk-install-referrer"));
            // Facebook appId
            httppost.setHeader("referrer-app-id", ClientUtil.getValue("referrer-app-id"));
            // The referrer headers go only on event submissions; computeProfile does not send
            // them.
            httppost.setHeader("referrer-campaign-id", ClientUtil.getValue("referrer-campaign-id"));

            // create entity
            httppost.setEntity(new StringEntity(events, "UTF-8"));
            
            response = httpclient.execute(httppost);
            // Only the status is used; the response body is not read.
            int statusCode = response.getStatusLine().getStatusCode();
            httpclient.getConnectionManager().shutdown();
            // Only 204 counts as success; a 200, for example, throws an IOException, which the
            // catch below rethrows unchanged.
            if(statusCode != 204) { // status code for Submit event is 204
                throw new IOException("Status code returned for submit events was not 204! It was " + statusCode);
            }

        } catch (Exception e) {
            // sneakyThrow itself throws, so this throw only lets the compiler see the block end.
            throw sneakyThrow(e);
        }
    }

	/**
	 * Method perform a compute profile action
	 * 
	 * @return The JSON result of the compute profile request
	 */
	public static JSONObject computeProfile() {
		HttpResponse resp = null;
		JSONObject resultJSON = null;

		try {
			getANAHomeDoc();
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					System.getProperty("http.agent"));

			HttpPost pmethod = new HttpPost();
			// Taken from the link cached by getANAHomeDoc just above.
			pmethod.setURI(new URI(ClientUtil.getValue("http://api.1sdk.com/rels/ana/compute-profile")));
			// Prepare the HTTP request headers
			pmethod.setHeader("Authorization", ClientUtil.getValue("Authorization"));
			// No Content-Type and no entity are set, so this POST goes out with an empty body.
			pmethod.setHeader("Accept", ClientUtil.getValue("Accept"));

			pmethod.setHeader("1sdk-request-id", UUID.randomUUID().toString());
			pmethod.setHeader("1sdk-app-key", ClientUtil.getValue("1sdk-app-key"));
			pmethod.setHeader("1sdk-dev-key", ClientUtil.getValue("1sdk-dev-key"));
			pmethod.setHeader("1sdk-user-id", ClientUtil.getValue("1sdk-user-id"));
			pmethod.setHeader("1sdk-customer-segment", ClientUtil.getValue("1sdk-customer-segment"));
            pmethod.setHeader("1sdk-store-id", ClientUtil.getValue("1sdk-store-id"));
			pmethod.setHeader("1sdk-device-id", ClientUtil.getValue("1sdk-device-id"));
			pmethod.setHeader("1sdk-app-install-id", ClientUtil.getValue("1sdk-app-install-id"));
			pmethod.setHeader("1sdk-device-brand", ClientUtil.getValue("1sdk-device-brand"));
			pmethod.setHeader("1sdk-device-model", ClientUtil.getValue("1sdk-device-model"));
			pmethod.setHeader("1sdk-device-os-name", ClientUtil.getValue("1sdk-device-os-name"));
			pmethod.setHeader("1sdk-device-os-version", ClientUtil.getValue("1sdk-device-os-version"));
			pmethod.setHeader("1sdk-device-android-id", ClientUtil.getValue("1sdk-device-android-id"));
            pmethod.setHeader("1sdk-device-advertising-id", ClientUtil.getValue("1sdk-device-advertising-id"));
			pmethod.setHeader("1sdk-device-imei", ClientUtil.getValue("1sdk-device-imei"));
			pmethod.setHeader("1sdk-device-mac-address", ClientUtil.getValue("1sdk-device-mac-address"));
            pmethod.setHeader("1sdk-mobile-operator", ClientUtil.getValue("1sdk-mobile-operator"));
            pmethod.setHeader("1sdk-mobile-carrier", ClientUtil.getValue("1sdk-mobile-carrier"));
            pmethod.setHeader("1sdk-mobile-country-code", ClientUtil.getValue("1sdk-mobile-country-code"));
            pmethod.setHeader("1sdk-mobile-location", ClientUtil.getValue("1sdk-mobile-location"));

			// The response is handed to ClientUtil.parseResponseToJson with 200 as the expected
			// status.
			resultJSON = ClientUtil.parseResponseToJson(httpclient.execute(pmethod), 200);

		} catch (Exception e) {
			throw sneakyThrow(e);
		}

		// Only reached when no exception was thrown.
		return resultJSON;
	}

	/**
	 * Rethrows the given throwable unchanged, without wrapping checked exceptions.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so any Throwable is thrown unchanged; the
		// RuntimeException return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

}
