/*
 * Claims the points for an installed offer and reports the outcome. doInBackground combines the
 * params (user ID, credits, app ID, country name) with the encrypted Android ID and the Base64 MAC
 * address into an encrypted WS form field. It sends this with an encrypted fixed login string in
 * the WSH header to the Download endpoint and returns the body. onPostExecute parses the body. On
 * Success it shows a confirmation and saves the new credit totals to myPrefs through the adapter's
 * fields; on Failed it shows the already-earned message. RedeemDialogDismissListener closes the
 * dialog held in the dialog field.
 */
package com.torvoto;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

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
import org.json.JSONObject;

import org.apache.commons.codec.binary.Base64;

public class RedeemDownloadTask extends AsyncTask<String, Void, String> {
    /**
     * Set only when the POST succeeds; otherwise it stays null and the read step yields an empty
     * result.
     */
    InputStream inputStream = null;
    /**
     * Stays empty when the request or the read fails, so parsing falls into the generic error
     * dialog.
     */
    String result = "";
    Dialog dialog;
    final PendingOffersAdapter adapter;
    private TextView dialogTitle;
    private Button dialogButton;
    private TextView dialogMessage;

    public RedeemDownloadTask(PendingOffersAdapter pendingOffersAdapter) {
        super();
        adapter = pendingOffersAdapter;
    }

    /**
     * Expects at least four params. A shorter array throws inside the first try, leaving
     * inputStream null.
     */
    protected String requestRedeem(String[] params) {
        try {
            System.out.println("Loginwsdashboard");
            String deviceId = CryptoHelper.encrypt(adapter.androidId);
            String encodedBytes = new String(Base64.encodeBase64(adapter.macAddress.getBytes()));
            // For params ("42", "50", "7", "X") the plaintext starts
            // "user_id:42|credits:50|app_id:7|country_name:X|device_id:", followed by the
            // encrypted ID and the Base64 MAC address.
            String whiteListedUser = "user_id:" + params[0] + "|credits:"
                    + params[1] + "|app_id:" + params[2] + "|country_name:"
                    + params[3] + "|device_id:" + deviceId + "|user_mac_addr:"
                    + encodedBytes;
            String encryptedWhiteListedUser = CryptoHelper
                    .encrypt("user_email:DOWNLOAD_WS_USER_PLACEHOLDER|user_password:DOWNLOAD_WS_PASSWORD_PLACEHOLDER");
            System.out.println(whiteListedUser + "redeempoaram");
            String encryptedPram = CryptoHelper.encrypt(whiteListedUser);
            System.out.println(encryptedPram + "encryptedPram");
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("WS", encryptedPram));
            // Create Http Client
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(adapter.baseUrl
                    + "/Download/");

            httpPost.addHeader("WSH", encryptedWhiteListedUser);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpParams httpParameters = httpPost.getParams();

            // 600000 ms is ten minutes, applied both to connecting and to waiting for data.
            int timeoutSocket = 600000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutSocket);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            HttpResponse httpResponse = httpClient.execute(httpPost);

            inputStream = httpResponse.getEntity().getContent();

        } catch (Exception e) {
            // Any failure here is only printed, and inputStream stays null.
            e.printStackTrace();
        }

        try {
            // A null stream makes the InputStreamReader constructor throw. That is caught below,
            // and result stays empty.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream, "iso-8859-1"), 8);

            StringBuilder sb = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            inputStream.close();
            result = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    protected void parseRedeemResponse(String redeemResponse) {
        super.onPostExecute(redeemResponse);

        try {
            JSONObject jsonObject = new JSONObject(redeemResponse);

            System.out.println(jsonObject.getString("status"));
            System.out.println(jsonObject.toString() + "ZCX");

            // The status is compared without regard to case. A status other than Success or Failed
            // shows nothing at all.
            if (jsonObject.getString("status").equalsIgnoreCase(
                    "Success")) {
                showDialog("PointsApp",
                        "Points has been added to your account successfully.");
                SharedPreferences.Editor editor = adapter.context
                        .getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
                        .edit();
                // Only user_total_credit comes from the nested user_details object. The earned,
                // redeem and available credits are top-level keys.
                JSONObject temp = jsonObject.getJSONObject("user_details");
                adapter.userTotalCredit = temp
                        .getString("user_total_credit");
                adapter.userEarnedCredits = jsonObject
                        .getString("user_earned_credits");
                adapter.userRedeemCredits = jsonObject
                        .getString("user_redeem_credits");
                adapter.userAvailableCredits = jsonObject
                        .getString("user_available_credits");
                // Saved under the keys PendingFragment reads, such as UserCredit and
                // UserEarnedCredits. If any of the four keys is missing, the exception comes
                // before commit and nothing is saved.
                editor.putString("UserCredit", adapter.userTotalCredit);
                editor.putString("UserEarnedCredits", adapter.userEarnedCredits);
                editor.putString("UserRedeemCredits", adapter.userRedeemCredits);
                editor.putString("UserAvailableCredits",
                        adapter.userAvailableCredits);
                editor.commit();
            } else if (jsonObject.getString("status").equalsIgnoreCase(
                    "Failed")) {

                showDialog("PointsApp",
                        "You have already earned Points using this app.");

            }

        } catch (Exception e) {
            System.out.println(e.toString() + "zcx");
            // Any parse error, including the empty result from a failed request, shows the generic
            // error text.
            showDialog("PointsApp", adapter.context.getString(R.string.sorry_something_wentwrong));
        }
    }

    /**
     * Each call creates a new Dialog and replaces the dialog field, which the dismiss listener
     * reads at click time.
     */
    public void showDialog(String title, String message) {
        dialog = new Dialog(adapter.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_green);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialogTitle = (TextView) dialog.findViewById(R.id.textView1);
        dialogMessage = (TextView) dialog.findViewById(R.id.textView2);
        dialogMessage.setTypeface(null, Typeface.BOLD);
        dialogTitle.setTypeface(null, Typeface.BOLD);
        dialogButton = (Button) dialog.findViewById(R.id.button2);
        dialogTitle.setText(title);
        dialogMessage.setText(message);
        dialogButton.setOnClickListener(new RedeemDialogDismissListener(this));

        // Touching outside does not close the dialog, so its button is the way to dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        return requestRedeem(params);

    }

    /**
     * Runs on the UI thread, so the dialogs in parseRedeemResponse can be shown directly.
     */
    @Override
    protected void onPostExecute(String result) {
        parseRedeemResponse(result);
    }

}
