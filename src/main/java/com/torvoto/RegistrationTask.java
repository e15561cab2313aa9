/*
 * Registers the device with the server and turns the reply into local state. doInBackground sends
 * seventeen positional arguments as one Base64-wrapped POST and returns the raw text, and
 * onPostExecute parses it on the UI thread. On success it writes the user profile, credit totals,
 * referral flags and dynamic texts to the "myPrefs" preferences, registers for push and replaces
 * the reg_pg screen with the next one. On failure it shows one of two dialogs whose buttons are
 * listener classes holding this task, and each listener reads the task's dialog field when
 * clicked.
 */
package com.torvoto;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import org.json.JSONObject;
import org.apache.commons.codec.binary.Base64;

class RegistrationTask extends AsyncTask<String, String, String> {
    /**
     * Stays empty if the request or the read fails, so onPostExecute parses "" and lands in its
     * catch.
     */
    String jsonResponse = "";
    InputStream responseStream = null;
    private TextView messageView;
    private TextView titleView;
    private Button positiveButton;
    private Button negativeButton;
    final reg_pg regPage;
    private String userId;
    private String userTotalCredit;
    private String userDeviceId;
    private String userProfilePic;
    private String userName;
    private String userGender;
    private String userEmail;
    private String userPhone;
    private String userDob;
    private String userPassword;
    private String userEarnedCredits;
    private String userRedeemCredits;
    private String userAvailableCredits;
    private String userAppId;
    private String userImei;
    private String userMacAddr;
    private String userLatLong;
    private String userVerificationStatus;
    private String userFbId;
    private String userGplusId;
    private String userActivationKey;
    private String userInviteCode;
    private String userReferralCode;
    private String userReferralStatus;
    private String userGcmKey;
    private String referrerName;
    private String referrerCheck;
    private String userParseObjectId;
    private String userCurrentAppVersion;
    private String userCountry;
    private String userAccessedCountry;
    private String userDeviceVersion;
    private String userDeviceModel;
    private String userCreatedDate;
    private String userLastLoginDate;
    private String userBucketNumber;
    private String userModifiedDate;
    private String userSubscribeStatus;
    private String userFactoryResetDate;
    private String userStatus;
    private String referrerDownloadCount;
    private String inviterDownloadCount;
    private String referralCredits;
    private String referralStatus;
    private String responseMessage;
    /**
     * Holds the dialog most recently built by showAlertDialog or showGreenDialog; the button
     * listeners dismiss whatever it points to at click time.
     */
    Dialog dialog;
    RegistrationTask(reg_pg page) {
        regPage = page;
    }

    /**
     * Runs on a worker thread; whatever text it returns, possibly empty, is passed to
     * onPostExecute on the UI thread.
     */
    protected String doInBackground(String... params) {

        try {
            // The credentials line is Base64-encoded once and sent as the WSH header.
            String header = "user_email:YOUR_WS_USER|user_password:YOUR_WS_PASSWORD";
            byte[] headercompressString = Base64.encodeBase64(header.getBytes());
            String baseheader = new String(headercompressString);
            System.out
                    .println(headercompressString + "headercompressedDataLength");
            // params must hold at least seventeen values in this order: email, phone, device id,
            // app id, device type, device version, parse id, lat/long, GCM key, brand, model, app
            // version, country, IMEI, MAC address, current status and valid_user. Fewer values
            // throw ArrayIndexOutOfBoundsException, which the catch only logs, so the method
            // returns the empty string.
            String body = "user_email:"
                    + params[0]
                    + "|user_phone:"
                    + params[1]
                    + "|user_device_id:"
                    + params[2]
                    + "|user_app_id:" + params[3] + "|device_type:" + params[4]
                    + "|user_device_version:" + params[5] + "|parseid:"
                    + params[6] + "|user_lat_long:"
                    + params[7] + "|user_gcm_key:" + params[8]
                    + "|user_device_brand:" + params[9] + "|user_device_model:"
                    + params[10] + "|user_current_app_version:" + params[11]
                    + "|country_name:" + params[12] + "|user_imei:" + params[13]
                    + "|user_mac_addr:" + params[14] + "|user_current_status:"
                    + params[15] + "|valid_user:" + params[16];

            // The whole "|"-separated body is Base64-encoded and sent as the single URL-encoded
            // form field WS.
            byte[] bodycompressString = Base64.encodeBase64(body.getBytes());
            String base = new String(bodycompressString);
            System.out.println("registration sending value is " + base);
            System.out.println(bodycompressString + "compressedDataLength");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("WS", base + ""));
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(
                    "https://api.service.example/index.php/Api/Registration/");
            httpPost.addHeader("WSH", baseheader+"");
            UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(
                    nameValuePairs);
            httpPost.setEntity(urlEntity);
            HttpParams httpParameters = httpPost.getParams();

            // Timeouts are in milliseconds: ten minutes to connect and ten minutes between reads.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 600000);
            HttpConnectionParams.setSoTimeout(httpParameters, 600000);

            HttpResponse response = httpClient.execute(httpPost);
            System.out.println("responsegetting from jason set" + response);
            HttpEntity entity = response.getEntity();

            responseStream = entity.getContent();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read response into a buffered stream

        try {
            // A failed request leaves responseStream null, so constructing the reader throws and
            // the catch keeps jsonResponse empty.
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
        System.out.println(" jsonResponseString :" + jsonResponse);
        return jsonResponse;
    }

    protected void onPostExecute(String result) {

        super.onPostExecute(result);

        System.out.println("registration Result :" + jsonResponse);

        try {
            // An empty or non-JSON result throws here and goes to the catch, which shows the
            // generic error in the green dialog.
            JSONObject registrationObject = new JSONObject(result);
            String status = registrationObject.getString("status");
            // user_approval is read before the status check, and getString throws when a key is
            // absent. Any response without it, even a successful one, therefore ends in the
            // generic error dialog.
            String userApproval=registrationObject.getString("user_approval"); 
            // The success match is case-sensitive, while the failed match below ignores case. A
            // lower-case "success" falls through to the green dialog branch.
            if (status.equals(new String("Success"))) {
                JSONArray array = registrationObject.getJSONArray("app_details");
                SharedPreferences prefs = null;
                SharedPreferences.Editor edit = null;
                // Edits pile up in this editor and are written together by the single commit after
                // the profile is read, so a parse failure part way through leaves the stored
                // preferences untouched.
                prefs = regPage.getApplicationContext().getSharedPreferences("myPrefs",
                        Context.MODE_PRIVATE);
                edit = prefs.edit();
                // ManualLogin and UserAlreadyTheir are set on every successful registration and
                // committed together with the profile.
                edit.putBoolean("ManualLogin", true);
                edit.putBoolean("UserAlreadyTheir", true);
                // Every app_details element must carry all seven keys read below; one missing key
                // throws, and the whole response is treated as an error.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    AppDetail detail = new AppDetail();
                    detail.setImageUrl(jsonObject.getString("app_image"));
                    detail.setCredit(jsonObject.getString("app_credit_info"));
                    detail.setCompanyName(jsonObject
                            .getString("app_company_name"));
                    detail.setAppName(jsonObject.getString("app_name"));
                    detail.setAppUrl(jsonObject.getString("app_url"));
                    detail.setAppId(jsonObject.getString("app_id"));
                    detail.setCategory(jsonObject.getString("app_icon_type"));
                }
                // user_details, the top-level credit and referral fields and dynamic_content are
                // all required; any absent key aborts before anything is committed.
                JSONObject userDetailsObject = registrationObject
                        .getJSONObject("user_details");
                userId = userDetailsObject.getString("user_id");
                userTotalCredit = userDetailsObject
                        .getString("user_total_credit");
                userProfilePic = userDetailsObject.getString("user_profile_pic");
                userName = userDetailsObject.getString("user_name");
                userGender = userDetailsObject.getString("user_gender");
                userEmail = userDetailsObject.getString("user_email");
                userPhone = userDetailsObject
                        .getString("user_phone");
                userDob = userDetailsObject.getString("user_dob");
                userPassword = userDetailsObject.getString("user_password");
                userDeviceId = userDetailsObject.getString("user_device_id");
                userAppId = userDetailsObject.getString("user_app_id");
                userImei = userDetailsObject.getString("user_imei");
                userMacAddr = userDetailsObject.getString("user_mac_addr");
                userLatLong = userDetailsObject.getString("user_lat_long");
                userVerificationStatus = userDetailsObject
                        .getString("user_verification_status");
                userFbId = userDetailsObject.getString("user_fb_id");
                userGplusId = userDetailsObject.getString("user_gplus_id");
                userActivationKey = userDetailsObject
                        .getString("user_activation_key");
                userInviteCode = userDetailsObject.getString("user_invite_code");
                userReferralCode = userDetailsObject
                        .getString("user_referral_code");
                userReferralStatus = userDetailsObject
                        .getString("user_referral_status");
                userGcmKey = userDetailsObject.getString("user_gcm_key");
                userParseObjectId = userDetailsObject
                        .getString("user_parse_object_id");
                userCurrentAppVersion = userDetailsObject
                        .getString("user_current_app_version");
                userCountry = userDetailsObject.getString("user_country");
                userAccessedCountry = userDetailsObject
                        .getString("user_accessed_country");
                userDeviceVersion = userDetailsObject
                        .getString("user_device_version");
                userDeviceModel = userDetailsObject
                        .getString("user_device_model");
                userCreatedDate = userDetailsObject
                        .getString("user_created_date");
                userLastLoginDate = userDetailsObject
                        .getString("user_last_login_date");
                userBucketNumber = userDetailsObject
                        .getString("user_bucket_number");
                userModifiedDate = userDetailsObject
                        .getString("user_modified_date");
                userSubscribeStatus = userDetailsObject
                        .getString("user_subscribe_status");
                userFactoryResetDate = userDetailsObject
                        .getString("user_factory_reset_date");
                userStatus = userDetailsObject.getString("user_status");
                userEarnedCredits = registrationObject
                        .getString("user_earned_credits");
                userRedeemCredits = registrationObject
                        .getString("user_redeem_credits");
                userAvailableCredits = registrationObject
                        .getString("user_available_credits");
                referrerCheck = registrationObject.getString("referrer_check");
                referralStatus = registrationObject.getString("referal_status");
                referrerName = registrationObject.getString("referer_name");
                referrerDownloadCount = registrationObject
                        .getString("referrer_download_count");
                inviterDownloadCount = registrationObject
                        .getString("inviter_download_count");
                referralCredits = registrationObject
                        .getString("referral_credits");
                JSONObject dynamicObject = registrationObject
                        .getJSONObject("dynamic_content");

                String footerContent = dynamicObject
                        .getString("footer_content");
                String menuContent = dynamicObject.getString("menu_content");
                String offerHeading = dynamicObject.getString("offer_heading");
                String redeemContent = dynamicObject
                        .getString("redeem_content");
                String inviteContent = dynamicObject
                        .getString("invite_content");
                String referralContent = dynamicObject
                        .getString("referral_content");
                String invitePageContent = dynamicObject
                        .getString("invite_page_content");
                String minimumAmount = dynamicObject
                        .getString("minimum_amount");

                // The eight dynamic texts are stored under the same names the server uses.
                edit.putString("footer_content", footerContent);
                edit.putString("menu_content", menuContent);
                edit.putString("offer_heading", offerHeading);
                edit.putString("redeem_content", redeemContent);
                edit.putString("invite_content", inviteContent);
                edit.putString("referral_content", referralContent);
                edit.putString("invite_page_content", invitePageContent);
                edit.putString("minimum_amount", minimumAmount);

                // Storing Details in Preference

                edit.putString("UserReferralCheck", referrerCheck);
                edit.putString("UserReferralName", referrerName);
                edit.putString("UserReferralStatus", referralStatus);

                // here i store user's all details
                edit.putString("UserID", userId);
                edit.putString("UserCredit", userTotalCredit);
                edit.putString("UserImage", userProfilePic);
                edit.putString("UserName", userName);
                edit.putString("UserEmail", userEmail);
                edit.putString("UserMobileNumber", userPhone);
                edit.putString("UserDob", userDob);
                // The password is stored as the value returned by CryptoHelper.hashPassword, not
                // as received.
                edit.putString("UserPassword", CryptoHelper.hashPassword(userPassword));
                edit.putString("UserEarnedCredits", userEarnedCredits);
                edit.putString("UserReferrerCredits", referralCredits);
                edit.putString("UserRedeemCredits", userRedeemCredits);
                edit.putString("UserAvailableCredits", userAvailableCredits);
                edit.putString("user_mac_addr", userMacAddr);
                // The invite code is written under two keys, FriendInviteCode and UserInviteCode,
                // with the same value.
                edit.putString("FriendInviteCode", userInviteCode);
                edit.putString("UserInviteCode", userInviteCode);
                // commit writes synchronously, so the preferences are in place before push
                // registration and before the next screen reads them.
                edit.commit();

                // registerForPush runs on reg_pg after the commit and before the activity is
                // finished.
                regPage.registerForPush();
                // A new user who was not referred first meets the referral-code screen, which goes on to Login.
                Intent mainIntent = new Intent(regPage.getApplication(),
                        "newuser".equals(referrerCheck) && "yes".equals(referralStatus) ? ReferralCode.class : Login.class);
                // Finishing reg_pg before starting the next screen removes it from the back stack.
                // For referrer_check "newuser" with referal_status "no", the next screen is Login.
                regPage.finish();
                regPage.startActivity(mainIntent);
            }
            
            else if(status.equalsIgnoreCase("failed") && userApproval.equalsIgnoreCase("1")) {
            	// response is also read with getString, so a failed reply without it ends in the
            	// generic error dialog instead.
            	responseMessage=registrationObject.getString("response");
            	showAlertDialog("Reward Hub", responseMessage);
            } 
            
            else {
            	responseMessage=registrationObject.getString("response");
                showGreenDialog("Reward Hub", responseMessage);
            }
        }

        catch (Exception e) {
            System.out.println( e.toString() + "zcx");
            showGreenDialog("Reward Hub", regPage.getString(R.string.sorry_something_wentwrong));
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    
    /**
     * Builds a fresh dialog from back_alert, which must contain textView1, textView2, button2 and
     * button3. The positive button retries through RetryRegistrationListener and the negative one
     * returns to reg_pg through GoToRegisterListener.
     */
    public void showAlertDialog(String tittle, String message) {
		dialog = new Dialog(regPage);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.back_alert);
		// Back presses and outside touches cannot close either dialog, so the user leaves it only
		// through its buttons.
		dialog.setCancelable(false);
		// The transparent window background lets the layout's own shape show without the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		messageView = (TextView) dialog.findViewById(R.id.textView1);
		titleView = (TextView) dialog.findViewById(R.id.textView2);
		positiveButton = (Button) dialog.findViewById(R.id.button2);
		negativeButton = (Button) dialog.findViewById(R.id.button3);
		titleView.setText(tittle);
		messageView.setText(message);
		// Both listeners receive this task so they can reach regPage and the dialog field.
		positiveButton
				.setOnClickListener(new RetryRegistrationListener(RegistrationTask.this));
		negativeButton
				.setOnClickListener(new GoToRegisterListener(RegistrationTask.this));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}
    
    /**
     * Same construction from custom_dialog_green2, which has a single button; ToggleViewsListener
     * closes the dialog and shows reg_pg's before-verify layout again.
     */
    public void showGreenDialog(String tittle, String message) {
		dialog = new Dialog(regPage);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_green2);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		messageView = (TextView) dialog.findViewById(R.id.textView1);
		titleView = (TextView) dialog.findViewById(R.id.textView2);
		positiveButton = (Button) dialog.findViewById(R.id.button2);
		titleView.setText(tittle);
		messageView.setText(message);
		positiveButton
				.setOnClickListener(new ToggleViewsListener(RegistrationTask.this));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}
}
