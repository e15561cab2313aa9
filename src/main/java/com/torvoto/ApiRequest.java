/*
 * Every task builds its field string, hands it to post on a background thread and parses the text
 * itself. Because failures are swallowed here, an empty reply is the only signal a caller gets.
 */
package com.torvoto;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One call of the app's web service, as every task makes it: POST url with the form field WS
 * (the Base64 of "key:value|key:value...") and the header WSH (the Base64 of the service's
 * credentials); the answer's body is returned as text, "" when the call fails.
 */
final class ApiRequest {
    private static final String CREDENTIALS = "user_email:YOUR_WS_USER|user_password:YOUR_WS_PASSWORD";

    private ApiRequest() {
    }

    static String encode(String value) {
        // getBytes uses the platform default charset; for example "ab" encodes to "YWI=".
        return new String(Base64.encodeBase64(value.getBytes()));
    }

    static String post(String url, String fields) {
        try {
            List<NameValuePair> form = new ArrayList<NameValuePair>();
            form.add(new BasicNameValuePair("WS", encode(fields)));
            HttpPost post = new HttpPost(url);
            post.addHeader("WSH", encode(CREDENTIALS));
            post.setEntity(new UrlEncodedFormEntity(form));
            // Both the connect and the read timeout are 600000 ms, that is ten minutes.
            HttpConnectionParams.setConnectionTimeout(post.getParams(), 600000);
            HttpConnectionParams.setSoTimeout(post.getParams(), 600000);
            HttpResponse response = new DefaultHttpClient().execute(post);
            // ISO-8859-1 applies only when the response declares no charset of its own.
            return EntityUtils.toString(response.getEntity(), "iso-8859-1");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
