/*
 * Posts a messaging registration id to a fixed registration path, adding auth, app key, dev key
 * and device id headers read from ClientUtil and the id itself as a header. Any status but 200
 * becomes an IOException, and that and every other failure is rethrown unchanged through
 * sneakyThrow.
 */
package com.jalnovel.apiconnector;

import com.jalnovel.apiconnector.util.ClientUtil;
import com.jalnovel.retailing.RestApiBridge;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public class MSGClientAPI {

    /**
     * This method sends GCM RegId to the API to associate with particular user
     *
     * @param regId
     */
    static public void sendRegId(String regId) {

        HttpResponse resp;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));

            HttpPost httpMethod = new HttpPost();
            // Built from the RestApiBridge.HOMEDOC_API constant, not from a home-doc link, so no
            // home doc fetch is needed first.
            httpMethod.setURI(new URI(RestApiBridge.HOMEDOC_API + "/gcm/register"));

            // Prepare the HTTP request headers
            httpMethod.setHeader("Authorization", ClientUtil.getValue("Authorization"));
            httpMethod.setHeader("1sdk-app-key", ClientUtil.getValue("1sdk-app-key"));
            httpMethod.setHeader("1sdk-dev-key", ClientUtil.getValue("1sdk-dev-key"));
            httpMethod.setHeader("1sdk-device-id", ClientUtil.getValue("1sdk-device-id"));
            // The id travels only in this header; the POST has no entity.
            httpMethod.setHeader("1sdk-gcm-registrationId", regId);

            resp = httpClient.execute(httpMethod);

            int statusCode = resp.getStatusLine().getStatusCode();
            // Shut down before the status check, so the connection is released on both the success
            // and the failure path.
            httpClient.getConnectionManager().shutdown();

            if(statusCode != 200) {
                throw new IOException("Status code returned for sending GCM Id: " + statusCode);
            }

        } catch (Exception e) {
            // Rethrows the original exception without wrapping it.
            throw sneakyThrow(e);
        }
    }

    /**
     * Rethrows the given throwable unchanged, without wrapping checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erased unchecked cast: any Throwable, checked or not, is thrown as is.
        throw (T) thrown;
    }
}
