/*
 * Keeps header values in a process-wide static map and uses them to fetch a JSON home document
 * over HTTP. Callers first store ids with setValue, then call prepareAuthHeader and
 * prepareAcceptHeader, which build derived header values from that map. getHomeDoc then copies the
 * stored values onto a GET request and passes the response to parseResponseToJson. That parse step
 * accepts only the expected status and a body that is a JSON object. Every failure along this path
 * is logged and ends as a null result, not a thrown exception.
 */
package com.jalnovel.apiconnector.util;

import com.jalnovel.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common utility class
 *
 */
public class ClientUtil {
    /**
     * Maps header name to value. It is static, so every caller in the process reads and overwrites
     * the same entries, and entries stay until overwritten.
     */
    private static HashMap mStorageMap = new HashMap();

    /**
     * Values must be stored before this call, because it reads them only once. A missing id is
     * appended as the text null, since StringBuffer.append writes null as "null". Example: store
     * s1, dev d1, app a1, user u1 gives 1sdk store="s1" dev="d1" app="a1" user="u1". Call it again
     * after any of these ids change.
     */
    public static void prepareAuthHeader(){
        StringBuffer sb = new StringBuffer("1sdk");
        sb.append(" store=\"").append(getValue(ClientConstants.HEADER_STOREIDKEY)).append("\"");
        sb.append(" dev=\"").append(getValue(ClientConstants.HEADER_DEVKEY)).append("\"");
        sb.append(" app=\"").append(getValue(ClientConstants.HEADER_APPKEY)).append("\"");
        sb.append(" user=\"").append(getValue(ClientConstants.HEADER_UUIDKEY)).append("\"");
        String val = sb.toString();
        // the header carries the credentials, so its value is not logged
        LogUtils.d("ClientUtil.prepareAuthHeader()", "Authorization header prepared.");
        setValue(ClientConstants.AUTH_HEADER_VAL, val);
    }

    /**
     * Without this call, getHomeDoc finds no stored Accept value.
     */
    public static void prepareAcceptHeader(){
        String val = ClientConstants.MEDIA_TYPE;
        setValue(ClientConstants.ACCEPT_HEADER_VAL, val);
    }

	/**
	 * Overwrites any earlier value under the same key. The log masks the value only for keys that
	 * isSecretKey accepts.
	 */
	public static void setValue(String key, String val){
        LogUtils.d("ClientUtil.setValue", "Key: " + key + "; Val: " + (isSecretKey(key) ? "<hidden>" : val));
		mStorageMap.put(key, val);
	}

	/**
	 * Returns null for a key never set. The cast holds because setValue is the only writer to the
	 * map.
	 */
	public static String getValue(String key){
		return (String) mStorageMap.get(key);
	}

    /**
     * Whether the value stored under the given key is a credential that must not be logged
     */
    private static boolean isSecretKey(String key) {
        // Only these three keys are masked in logs. A new credential key stays visible in logs
        // unless it is added here.
        return ClientConstants.AUTH_HEADER_VAL.equals(key)
                || ClientConstants.HEADER_APPKEY.equals(key)
                || ClientConstants.HEADER_DEVKEY.equals(key);
    }

    /**
     * Returns null in four cases: the response is null, the status differs from
     * expectedStatusCode, the body cannot be read, or the body is not a JSON object. Callers must
     * check for null. Example: a 404 when 200 is expected returns null without reading the body.
     */
    public static JSONObject parseResponseToJson(HttpResponse res, int expectedStatusCode) {
        JSONObject retVal = null;

        if (res == null){
            LogUtils.d("ClientUtil.parseResponseToJson()", "Response was null.");
            return retVal;
        }

        int statusCode = res.getStatusLine().getStatusCode();
        if (statusCode != expectedStatusCode) {
            LogUtils.d("ClientUtil.parseResponseToJson()", "Response status code "+statusCode+" did not match expected "+expectedStatusCode);
            return retVal;
        }

        try {
            String responseIS = ClientUtil.readResponseString(res.getEntity().getContent());
            LogUtils.d("ClientUtil.parseResponseToJson()", "Response: " + responseIS);
            // A body that is a JSON array rather than an object also ends here as a JSONException,
            // giving null.
            retVal = new JSONObject(responseIS);
        } catch (IOException e1) {
            LogUtils.e("ClientUtil.parseResponseToJson()", "Error opening IS.", e1);
        } catch (JSONException e2) {
            LogUtils.e("ClientUtil.parseResponseToJson()", "Error reading JSON.", e2);
        }

        return retVal;
    }

    /**
     * Helper method to read the input stream as a string
     */
    private static String readResponseString(InputStream responseIS) {
        // Returns null, not an empty string, when there is no stream or when reading fails.
        String result = null;

        if (responseIS != null){
            StringBuilder sb = new StringBuilder();
            // InputStreamReader without a charset decodes with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseIS));

            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    // readLine strips each line ending, and one newline is appended instead. So
                    // "a\r\nb" becomes "a\nb\n": line endings are normalised and there is always a
                    // trailing newline.
                    sb.append(line).append("\n");
                }

                responseIS.close();
            } catch (IOException e3) {
                LogUtils.e("ClientUtil.readResponseString()", "Error reading response IS.", e3);
                return result;
            }

            result = sb.toString();
        }

        return result;
    }

    /**
     * Uses baseUrl unchanged as the request URI. It reads all header values from the storage map,
     * so the preparation calls must run first. Each call creates its own client and shuts it down
     * before returning.
     */
    public static JSONObject getHomeDoc(String baseUrl){
        JSONObject result = null;
        String url = baseUrl;
        LogUtils.d("ClientUtil.getHomeDoc()","Getting home doc: "+url);
        LogUtils.d("ClientUtil.getHomeDoc()", "  Authorization: <hidden>");
        LogUtils.d("ClientUtil.getHomeDoc()", "  Accept: " + getValue(ClientConstants.ACCEPT_HEADER_VAL));
        LogUtils.d("ClientUtil.getHomeDoc()", "  1sdk-app-key: <hidden>");
        LogUtils.d("ClientUtil.getHomeDoc()", "  1sdk-dev-key: <hidden>");
        LogUtils.d("ClientUtil.getHomeDoc()", "  1sdk-user-id: "+getValue(ClientConstants.HEADER_UUIDKEY));
        LogUtils.d("ClientUtil.getHomeDoc()", "  1sdk-store-id: " + getValue(ClientConstants.HEADER_STOREIDKEY));
        LogUtils.d("ClientUtil.getHomeDoc()", "  1sdk-device-id: " + getValue(ClientConstants.HEADER_DEVICEIDKEY));
        LogUtils.d("ClientUtil.getHomeDoc()", "  1sdk-app-install-id: " + getValue(ClientConstants.HEADER_APPINSTALLIDKEY));
        LogUtils.d("ClientUtil.getHomeDoc()", "  1sdk-install-referrer: " + getValue(ClientConstants.HEADER_INSTALLREFERRERKEY));
        LogUtils.d("ClientUtil.getHomeDoc()", "  referrer-app-id: " + getValue(ClientConstants.HEADER_REFERRERAPPIDKEY));
        LogUtils.d("ClientUtil.getHomeDoc()", "  referrer-campaign-id: " + getValue(ClientConstants.HEADER_REFERRERCAMPAIGNIDKEY));
        // Logs the same http.agent system property that becomes the User-Agent below.
        LogUtils.d("ClientUtil.getHomeDoc()", "  "+System.getProperty("http.agent"));

        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter("http.useragent", System.getProperty("http.agent"));
        HttpGet hg = new HttpGet();
        try {
            hg.setURI(new URI(url));

            // addHeader appends while setHeader replaces headers of the same name. On this fresh
            // request both leave exactly one header per name.
            hg.addHeader(ClientConstants.CONTENT_TYPE_HEADER_VAL, ClientConstants.MEDIA_TYPE);
            hg.addHeader(ClientConstants.AUTH_HEADER_VAL, ClientUtil.getValue(ClientConstants.AUTH_HEADER_VAL));
            hg.addHeader(ClientConstants.ACCEPT_HEADER_VAL, ClientUtil.getValue(ClientConstants.ACCEPT_HEADER_VAL));

            /* 1SDK headers */
            hg.setHeader(ClientConstants.HEADER_REQUESTIDKEY, UUID.randomUUID().toString());

            hg.addHeader(ClientConstants.HEADER_APPKEY, ClientUtil.getValue(ClientConstants.HEADER_APPKEY));
            hg.addHeader(ClientConstants.HEADER_DEVKEY, ClientUtil.getValue(ClientConstants.HEADER_DEVKEY));
            hg.addHeader(ClientConstants.HEADER_UUIDKEY, ClientUtil.getValue(ClientConstants.HEADER_UUIDKEY));

            hg.addHeader(ClientConstants.HEADER_STOREIDKEY, ClientUtil.getValue(ClientConstants.HEADER_STOREIDKEY));
            hg.addHeader(ClientConstants.HEADER_DEVICEIDKEY, ClientUtil.getValue(ClientConstants.HEADER_DEVICEIDKEY));
            hg.setHeader(ClientConstants.HEADER_APPINSTALLIDKEY, ClientUtil.getValue(ClientConstants.HEADER_APPINSTALLIDKEY));

            // The device and mobile headers are sent but are not included in the log lines above.
            hg.setHeader(ClientConstants.HEADER_DEVICEBRANDKEY, ClientUtil.getValue(ClientConstants.HEADER_DEVICEBRANDKEY));
            hg.setHeader(ClientConstants.HEADER_DEVICEMODELKEY, ClientUtil.getValue(ClientConstants.HEADER_DEVICEMODELKEY));
            hg.setHeader(ClientConstants.HEADER_DEVICEOSNAMEKEY, ClientUtil.getValue(ClientConstants.HEADER_DEVICEOSNAMEKEY));
            hg.setHeader(ClientConstants.HEADER_DEVICEOSVERSIONKEY, ClientUtil.getValue(ClientConstants.HEADER_DEVICEOSVERSIONKEY));

            hg.setHeader(ClientConstants.HEADER_DEVICEANDROIDIDKEY, ClientUtil.getValue(ClientConstants.HEADER_DEVICEANDROIDIDKEY));
            hg.setHeader(ClientConstants.HEADER_DEVICEADVERTISINGIDKEY, ClientUtil.getValue(ClientConstants.HEADER_DEVICEADVERTISINGIDKEY));
            hg.setHeader(ClientConstants.HEADER_DEVICEIMEIKEY, ClientUtil.getValue(ClientConstants.HEADER_DEVICEIMEIKEY));
            hg.setHeader(ClientConstants.HEADER_DEVICEMACADDRESSKEY, ClientUtil.getValue(ClientConstants.HEADER_DEVICEMACADDRESSKEY));

            hg.setHeader(ClientConstants.HEADER_MOBILEOPERATORKEY, ClientUtil.getValue(ClientConstants.HEADER_MOBILEOPERATORKEY));
            hg.setHeader(ClientConstants.HEADER_MOBILECARRIERKEY, ClientUtil.getValue(ClientConstants.HEADER_MOBILECARRIERKEY));
            hg.setHeader(ClientConstants.HEADER_MOBILECOUNTRYCODEKEY, ClientUtil.getValue(ClientConstants.HEADER_MOBILECOUNTRYCODEKEY));
            hg.setHeader(ClientConstants.HEADER_MOBILELOCATIONKEY, ClientUtil.getValue(ClientConstants.HEADER_MOBILELOCATIONKEY));

            // A transport failure throws ClientProtocolException or IOException, which the catch
            // blocks below turn into a null result.
            HttpResponse response = client.execute(hg);

            // Only 200 counts as success, so a 201 or 204 response also yields null.
            result = ClientUtil.parseResponseToJson(response, 200);
        } catch (URISyntaxException e1) {
            LogUtils.e("ClientUtil.getHomeDoc()", "Error retrieving home doc", e1);
        } catch (ClientProtocolException e2) {
            LogUtils.e("ClientUtil.getHomeDoc()", "Error retrieving home doc", e2);
        } catch (IOException e3) {
            LogUtils.e("ClientUtil.getHomeDoc()", "Error retrieving home doc", e3);
        } finally {
            // The finally block shuts the client down on success and on failure alike. This is
            // safe because the body has already been fully read and its stream closed inside
            // parseResponseToJson.
            client.getConnectionManager().shutdown();
        }


        return result;
    }

}
