/*
 * Sends a POST or GET request with the given name-value parameters and returns the body parsed as
 * a JSON object, or null when nothing parseable came back. The stream, the raw text and the result
 * live in static fields shared by every instance and every call, so only one request should be in
 * progress at a time. Network and read errors are only logged, so callers must check the result
 * for null.
 */
package com.torvoto;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/************       Getting json object for web-services call.		***************/
public class JsonParser {

	static InputStream inputStream = null;
	static JSONObject jsonObject = null;
	static String jsonResponse = "";

	// constructor
	public JsonParser() {

	}


	public JSONObject makeHttpRequest(String url, String method,
			List params) {

		// Nothing of an earlier request is returned for this one.
		jsonResponse = "";
		jsonObject = null;
		try {
			if(method == "POST"){
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				// POST sends the parameters as a form-encoded body.
				httpPost.setEntity(new UrlEncodedFormEntity(params));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				inputStream = httpEntity.getContent();          

			}else if(method == "GET"){

				DefaultHttpClient httpClient = new DefaultHttpClient();
				// GET appends the parameters to the URL as a UTF-8 query string; base "U" with a=1
				// and b=2 becomes "U?a=1&b=2".
				String paramString = URLEncodedUtils.format(params, "utf-8");
				url += "?" + paramString;
				HttpGet httpGet = new HttpGet(url);

				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				inputStream = httpEntity.getContent();
			}           

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// The body is read as ISO-8859-1, line by line, with newlines re-added; if no stream
			// was obtained, the error is logged and jsonResponse stays empty.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			inputStream.close();
			jsonResponse = sb.toString();

		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}

		try {
			// An empty or non-JSON body fails here and leaves jsonObject null, which is what the
			// caller receives.
			jsonObject = new JSONObject(jsonResponse);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}

		// return JSON object
		return jsonObject;

	} 
	}
