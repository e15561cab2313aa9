// Stand-in for the app's own web service (POST /index.php/Api/<Name>/ on every host of the code): decodes
// the WS form field and the WSH header, checks the service credentials, keeps users and offers in memory
// (seeded from stubs/server/seed.json) and answers each request from that state by the rules the app reads.
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Api {
    private static final List<String> CREDENTIALS = Arrays.asList("YOUR_WS_USER:YOUR_WS_PASSWORD",
            "WS_USER_PLACEHOLDER:WS_PASSWORD_PLACEHOLDER", "WS_USER:WS_PASSWORD",
            "DOWNLOAD_WS_USER_PLACEHOLDER:DOWNLOAD_WS_PASSWORD_PLACEHOLDER");
    /** The fields that each endpoint sends Base64-encoded inside WS. */
    private static final Map<String, List<String>> ENCODED = new HashMap<String, List<String>>();

    static {
        ENCODED.put("UserInfo", Arrays.asList("user_device_id", "user_mac_addr"));
        ENCODED.put("Dashboard", Arrays.asList("device_id", "user_mac_addr"));
        ENCODED.put("PushNotification", Arrays.asList("device_id"));
        ENCODED.put("ReferrerUpdate", Arrays.asList("user_device_id", "user_mac_addr"));
        ENCODED.put("Errorfinder", Arrays.asList("user_mac_addr"));
        for (String name : new String[] {"PendingOffers", "Download", "UserDownloadList", "AppDetails", "RetentionCredit",
            "Redeem", "UserHistory", "EditProfile", "ProfileImageUpload", "Support"}) {
            ENCODED.put(name, Arrays.asList("device_id", "user_mac_addr"));
        }
        reset();
    }

    private static JSONObject config;
    private static List<JSONObject> users;
    private static List<JSONObject> offers;
    /** The phone numbers that the verification service has verified, by its app user id. */
    private static Map<String, JSONObject> verified;
    private static Map<String, byte[]> pictures;
    private static List<JSONObject> errors;

    private Api() {
    }

    /** Loads the seed state again. */
    public static synchronized void reset() {
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("standin.seed"))),
                    StandardCharsets.UTF_8));
            config = seed.getJSONObject("config");
            users = list(seed.getJSONArray("users"));
            offers = list(seed.getJSONArray("offers"));
            verified = new LinkedHashMap<String, JSONObject>();
            pictures = new HashMap<String, byte[]>();
            errors = new ArrayList<JSONObject>();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the stand-in seed", e);
        }
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    static synchronized Server.Reply handle(String name, String header, String body) {
        if (name.equals("PushNotification/unregister")) {
            return unregister(formField(body, "regId"));
        }
        name = name.replace("/", "");
        Map<String, String> fields = fields(formField(body, "WS"));
        for (String key : ENCODED.containsKey(name) ? ENCODED.get(name) : new ArrayList<String>()) {
            if (fields.containsKey(key)) {
                fields.put(key, decode(fields.get(key)));
            }
        }
        try {
            JSONObject answer;
            Map<String, String> credentials = fields(header);
            if (!CREDENTIALS.contains(credentials.get("user_email") + ":" + credentials.get("user_password"))) {
                answer = status("Unauthorized").put("response", "Invalid web service credentials");
            } else if (name.equals("UserInfo")) {
                answer = userInfo(fields);
            } else if (name.equals("Dashboard")) {
                answer = dashboard(fields);
            } else if (name.equals("Registration")) {
                answer = registration(fields);
            } else if (name.equals("PushNotification")) {
                answer = pushNotification(fields);
            } else if (name.equals("PendingOffers")) {
                answer = pendingOffers(fields);
            } else if (name.equals("Download")) {
                answer = download(fields);
            } else if (name.equals("UserDownloadList")) {
                answer = downloadList(fields);
            } else if (name.equals("Signup")) {
                answer = signup(fields);
            } else if (name.equals("Errorfinder")) {
                answer = errorReport(fields);
            } else if (name.equals("EditProfile")) {
                answer = editProfile(fields);
            } else if (name.equals("ProfileImageUpload")) {
                answer = profileImage(fields);
            } else if (name.equals("ReferrerUpdate")) {
                answer = referrerUpdate(fields);
            } else if (name.equals("Support")) {
                answer = support(fields);
            } else if (name.equals("Redeem")) {
                answer = redeem(fields);
            } else if (name.equals("UserHistory")) {
                answer = history(fields);
            } else if (name.equals("AppDetails")) {
                answer = appDetails(fields);
            } else if (name.equals("RetentionCredit")) {
                answer = retentionCredit(fields);
            } else {
                return new Server.Reply(404, "text/plain", "no such service", name);
            }
            return new Server.Reply(200, "application/json", ascii(answer.toString()), fields.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- requests ----------------------------------------------------------------------------------

    private static JSONObject userInfo(Map<String, String> in) throws JSONException {
        String email = in.get("user_email") == null ? "" : in.get("user_email");
        JSONObject user = email.length() > 0 ? find("user_email", email) : byDevice(in.get("user_device_id"));
        if (user == null) {
            boolean known = email.length() > 0 || find("user_mac_addr", in.get("user_mac_addr")) != null;
            return status("Failed").put("response", "User not found").put("user_current_status", known ? "reinstall" : "new")
                    .put("phone_text", "Verify your mobile number to start earning points.")
                    .put("error_text", "This device is not registered yet.");
        }
        if (in.containsKey("country_name")) {
            user.put("user_country", in.get("country_name"));
            user.put("user_device_version", in.get("user_device_version"));
            user.put("user_device_model", in.get("user_device_model"));
            user.put("user_current_app_version", in.get("user_current_app_version"));
            user.put("user_last_login_date", now());
        }
        JSONObject answer = summary(status("Success"), user).put("user_details", details(user))
                .put("dynamic_content", dynamicContent());
        JSONArray active = new JSONArray();
        JSONArray retention = new JSONArray();
        for (JSONObject offer : offers) {
            if (offer.getString("app_status").equals("1") && !credited(user, offer)) {
                active.put(offer(user, offer));
            }
            if (offer.getString("app_retention_type").equals("1")) {
                retention.put(offer(user, offer));
            }
        }
        return answer.put("app_details", active).put("app_retention_details", retention);
    }

    private static JSONObject dashboard(Map<String, String> in) throws JSONException {
        JSONObject user = find("user_id", in.get("user_id"));
        if (user == null) {
            return status("Failed").put("total_app_count", "0").put("app_details", new JSONArray());
        }
        List<JSONObject> active = new ArrayList<JSONObject>();
        for (JSONObject offer : offers) {
            String push = in.get("push_app");
            if (offer.getString("app_status").equals("1") && (push == null
                    || push.equals(offer.getString("app_id")) || push.equals(offer.getString("app_offer_id")))) {
                active.add(offer);
            }
        }
        int start = number(in.get("start"), 0);
        int limit = Math.min(number(in.get("limit"), 25), 100);
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, start); i < active.size() && i < start + limit; i++) {
            page.put(offer(user, active.get(i)));
        }
        return status("Success").put("total_app_count", String.valueOf(active.size())).put("app_details", page);
    }

    private static JSONObject registration(Map<String, String> in) throws JSONException {
        String phone = in.get("user_phone") == null ? "" : in.get("user_phone");
        String device = in.get("user_device_id");
        String email = in.get("user_email") == null ? "" : in.get("user_email");
        if (!phone.matches("\\d{10}")) {
            return status("Failed").put("user_approval", "0").put("response", "Please enter a valid mobile number.");
        }
        JSONObject user = find("user_phone", phone);
        JSONObject emailUser = email.length() == 0 ? null : find("user_email", email);
        if (emailUser != null && emailUser != user) {
            return status("Failed").put("user_approval", "0")
                    .put("response", "This email id is already registered with another mobile number.");
        }
        if (user != null && !contains(user.getJSONArray("devices"), device) && !"1".equals(in.get("valid_user"))) {
            return status("Failed").put("user_approval", "1")
                    .put("response", "This mobile number is linked to another device. Continue on this device?");
        }
        JSONObject deviceUser = byDevice(device);
        if (deviceUser != null && deviceUser != user) {
            remove(deviceUser.getJSONArray("devices"), device);
        }
        if (user == null) {
            user = newUser();
            user.put("user_phone", phone).put("user_name", phone).put("user_email", email);
        }
        if (!contains(user.getJSONArray("devices"), device)) {
            user.getJSONArray("devices").put(device);
        }
        String[] stored = {"user_app_id", "user_lat_long", "user_device_version", "user_device_brand", "user_device_model",
            "user_current_app_version", "user_imei", "user_mac_addr"};
        for (String key : stored) {
            user.put(key, in.get(key) == null ? "" : in.get(key));
        }
        user.put("user_country", in.get("country_name")).put("user_parse_object_id", in.get("parseid"))
                .put("user_verification_status", "1").put("user_last_login_date", now()).put("user_modified_date", now());
        JSONArray active = new JSONArray();
        for (JSONObject offer : offers) {
            if (offer.getString("app_status").equals("1") && !credited(user, offer)) {
                active.put(offer(user, offer));
            }
        }
        return summary(status("Success").put("user_approval", "0"), user).put("user_details", details(user))
                .put("dynamic_content", dynamicContent()).put("app_details", active);
    }

    private static JSONObject pendingOffers(Map<String, String> in) throws JSONException {
        JSONObject user = find("user_id", in.get("user_id"));
        JSONArray rows = new JSONArray();
        int total = 0;
        JSONObject clicked = user == null ? new JSONObject() : user.getJSONObject("clicked");
        for (JSONObject offer : offers) {
            String id = offer.getString("app_id");
            if (clicked.has(id) && !credited(user, offer)) {
                rows.put(offer(user, offer).put("ch_date", clicked.getString(id)));
                total += offer.getInt("app_credit_info");
            }
        }
        return status(rows.length() == 0 ? "Failed" : "Success").put("total_credits", String.valueOf(total))
                .put("response", rows);
    }

    /** Credits an offer whose app the user installed: the offer's own points, once. */
    private static JSONObject download(Map<String, String> in) throws JSONException {
        JSONObject user = find("user_id", in.get("user_id"));
        JSONObject offer = offer(in.get("app_id"));
        if (user == null || offer == null || !offer.getString("app_status").equals("1")) {
            return status("Error").put("response", user == null ? "User not found" : "Offer not found");
        }
        if (credited(user, offer)) {
            return status("Failed").put("response", "Already credited");
        }
        int credits = offer.getInt("app_credit_info");
        user.put("earned", user.getInt("earned") + credits);
        user.getJSONArray("credited").put(offer.getString("app_id"));
        user.getJSONArray("credit_log").put(new JSONObject().put("app_id", offer.getString("app_id"))
                .put("credits", String.valueOf(credits)).put("date", now()));
        user.getJSONObject("clicked").remove(offer.getString("app_id"));
        user.getJSONArray("messages").put("You earned " + credits + " points for " + offer.getString("app_name") + ".");
        return summary(status("Success"), user).put("user_details", details(user));
    }

    /** Opening an offer: records the click (the offer is then pending for the user) and hands out its track link. */
    private static JSONObject appDetails(Map<String, String> in) throws JSONException {
        JSONObject user = find("user_id", in.get("user_id"));
        JSONObject offer = offer(in.get("app_id"));
        if (user == null || offer == null) {
            return status("Failed").put("response", "Offer not found");
        }
        if (offer.getString("app_status").equals("1") && !credited(user, offer)) {
            user.getJSONObject("clicked").put(offer.getString("app_id"), now());
        }
        JSONObject shown = offer(user, offer);
        return status("Success").put("app_detail", new JSONObject().put("app_status", offer.getString("app_status"))
                .put("app_track_link", shown.getString("app_track_link")).put("app_offer_id", offer.getString("app_offer_id")));
    }

    /** An offer's track link, opened in a browser: records the click and sends the browser on to the store. */
    static synchronized Server.Reply track(String query) {
        try {
            Map<String, String> in = form(query == null ? "" : query);
            JSONObject user = find("user_id", in.get("user_id"));
            JSONObject offer = offer(in.get("app_id"));
            if (offer == null) {
                return new Server.Reply(404, "text/plain", "no such offer", in.toString());
            }
            if (user != null && !credited(user, offer)) {
                user.getJSONObject("clicked").put(offer.getString("app_id"), now());
            }
            return new Server.Reply(302, "text/plain", offer.getString("app_url"), in.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A retention offer's app opened again from its page: its points once more, once per user. */
    private static JSONObject retentionCredit(Map<String, String> in) throws JSONException {
        JSONObject user = find("user_id", in.get("user_id"));
        JSONObject offer = null;
        for (JSONObject candidate : offers) {
            String id = in.get("app_offer_id");
            if (candidate.getString("app_offer_id").equals(id) || candidate.getString("app_id").equals(id)) {
                offer = candidate;
            }
        }
        if (user == null || offer == null || !offer.getString("app_retention_type").equals("1") || !credited(user, offer)
                || contains(user.getJSONArray("retention_credited"), offer.getString("app_id"))) {
            return status("Failed").put("response", "No retention points for this offer");
        }
        int credits = offer.getInt("app_credit_info");
        user.put("earned", user.getInt("earned") + credits);
        user.getJSONArray("retention_credited").put(offer.getString("app_id"));
        user.getJSONArray("credit_log").put(new JSONObject().put("app_id", offer.getString("app_id"))
                .put("credits", String.valueOf(credits)).put("date", now()));
        return summary(status("Success"), user);
    }

    /**
     * Sign-up and sign-in in one: a social sign-up signs in the account with that provider id or e-mail, unless the
     * e-mail belongs to an account that signed up with another provider; otherwise it creates the account.
     */
    private static JSONObject signup(Map<String, String> in) throws JSONException {
        String email = value(in, "user_email");
        if (email.length() == 0) {
            return status("Failed").put("response", "Email required");
        }
        boolean social = "Social".equalsIgnoreCase(in.get("type"));
        String provider = value(in, "social_provider");
        String key = provider.equals("Google") ? "user_gplus_id" : "user_fb_id";
        JSONObject user = social ? find(key, value(in, "social_provider_id")) : null;
        if (user == null) {
            user = find("user_email", email);
            String other = user == null ? "" : user.optString("social_provider");
            if (user != null && (!social || (other.length() > 0 && !other.equals(provider)))) {
                return status("Failed").put("response", "Email already registered");
            }
        }
        if (user == null) {
            user = newUser().put("user_email", email).put("user_name", value(in, "user_name"))
                    .put("user_password", value(in, "user_password")).put("user_phone", value(in, "user_phone"));
        }
        if (social) {
            user.put(key, value(in, "social_provider_id")).put("social_provider", provider)
                    .put("user_profile_pic", value(in, "user_profile_pic"));
        }
        String device = value(in, "user_device_id");
        if (device.length() > 0 && !contains(user.getJSONArray("devices"), device)) {
            user.getJSONArray("devices").put(device);
        }
        user.put("user_parse_object_id", in.get("parseid")).put("user_current_app_version", in.get("user_current_app_version"))
                .put("user_last_login_date", now());
        JSONArray active = new JSONArray();
        for (JSONObject offer : offers) {
            if (offer.getString("app_status").equals("1") && !credited(user, offer)) {
                active.put(offer(user, offer));
            }
        }
        return summary(status("Success"), user).put("user_details", details(user)).put("app_details", active);
    }

    /** A client's error report (the failed Facebook request), kept with the app version and MAC. */
    private static JSONObject errorReport(Map<String, String> in) throws JSONException {
        errors.add(new JSONObject(in));
        return status("Success").put("response", "Facebook login failed, please try again.");
    }

    /** The error reports received, oldest first. */
    public static synchronized List<JSONObject> errors() {
        return new ArrayList<JSONObject>(errors);
    }

    private static JSONObject editProfile(Map<String, String> in) throws JSONException {
        JSONObject user = find("user_id", in.get("user_id"));
        if (user == null) {
            return status("Error");
        }
        String email = value(in, "user_email");
        JSONObject owner = find("user_email", email);
        if (owner != null && owner != user) {
            return status("Failed").put("response", "Email already registered");
        }
        String code = value(in, "user_referral_code");
        if (code.length() > 0 && !refer(user, code)) {
            return status("Failed").put("response", "Invalid Refrral Code");
        }
        String[] keys = {"user_name", "user_email", "user_password", "user_phone", "user_dob", "user_gender"};
        for (String key : keys) {
            String given = value(in, key);
            if (given.length() > 0 && !given.equals("null")) {
                user.put(key, given);
            }
        }
        return status("Success").put("user_details", details(user.put("user_modified_date", now())));
    }

    /** A referral code applied by a user: it must be another user's, and a user is referred once; the referrer earns. */
    private static boolean refer(JSONObject user, String code) throws JSONException {
        JSONObject referrer = find("user_invite_code", code);
        if (referrer == null || referrer == user || user.optString("referred_by").length() > 0) {
            return false;
        }
        user.put("referred_by", referrer.getString("user_id")).put("used_referral_code", code);
        referrer.put("earned", referrer.getInt("earned") + Integer.parseInt(config.getString("referral_credits")));
        return true;
    }

    private static JSONObject referrerUpdate(Map<String, String> in) throws JSONException {
        JSONObject user = find("user_id", in.get("user_id"));
        if (user == null || !refer(user, value(in, "user_referral_code"))) {
            return status("Failed").put("response", "Invalid referral code");
        }
        return status("Success");
    }

    /** Keeps the uploaded profile picture; the server then serves it at the URL it answers with. */
    private static JSONObject profileImage(Map<String, String> in) throws JSONException {
        JSONObject user = find("user_id", in.get("user_id"));
        byte[] image;
        try {
            image = Base64.getDecoder().decode(value(in, "user_image"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (user == null || image.length == 0) {
            return status("Failed").put("response", "The picture could not be read.");
        }
        String name = "profile" + user.getString("user_id") + "-" + (pictures.size() + 1) + ".jpg";
        pictures.put(name, image);
        user.put("user_profile_pic", "http://api-server.example/images/" + name);
        return status("Success").put("user_profile_pic", user.getString("user_profile_pic"));
    }

    /** An uploaded picture by its file name, or null. */
    static synchronized byte[] picture(String name) {
        return pictures.get(name);
    }

    private static JSONObject support(Map<String, String> in) throws JSONException {
        JSONObject user = find("user_id", in.get("user_id"));
        if (user == null || user.optString("user_email").length() == 0 || value(in, "comment").length() == 0) {
            return status("Failed").put("response", "Email not verified");
        }
        user.getJSONArray("support_requests").put(new JSONObject().put("subject", value(in, "subject"))
                .put("comment", value(in, "comment")).put("date", now()));
        return status("Success");
    }

    /**
     * A recharge paid with points (amount x rate). The stand-in recharge gateway answers by the number: one ending in
     * 0000 stays pending, 9999 fails with the operator's reason, 8888 fails without one; any other succeeds.
     * Success and pending take the points and keep the redemption.
     */
    private static JSONObject redeem(Map<String, String> in) throws JSONException {
        JSONObject user = find("user_id", in.get("user_id"));
        String number = value(in, "servicenumber");
        String operator = value(in, "operator");
        int amount = number(in.get("amount"), 0);
        if (user == null || amount <= 0 || operator.length() == 0 || operator.equals("null")
                || (number.length() < 10 && !"D".equals(in.get("service_type")))) {
            return status("Failed").put("response", "Invalid recharge request");
        }
        int minimum = Integer.parseInt(config.getString("minimum_amount"));
        if (amount < minimum) {
            return status("Failed").put("response", "The minimum recharge is Rs. " + minimum + ".");
        }
        int points = amount * Integer.parseInt(config.getString("rate"));
        if (points > user.getInt("earned") - user.getInt("redeemed")) {
            return status("Failed");
        }
        if (number.endsWith("9999")) {
            return status("Failed").put("response", "The operator could not recharge this number. Please try later.");
        } else if (number.endsWith("8888")) {
            return status("Failed").put("response", "");
        }
        String state = number.endsWith("0000") ? "Pending" : "Success";
        user.put("redeemed", user.getInt("redeemed") + points);
        user.getJSONArray("redemptions").put(new JSONObject().put("rdm_operator", operator).put("rdm_phone", number)
                .put("rdm_image", "http://api-server.example/images/operator_" + operator.replace(" ", "") + ".png")
                .put("rdm_modified_date", now()).put("rdm_credit", String.valueOf(points)).put("rdm_type", state)
                .put("rdm_amount", String.valueOf(amount)));
        return summary(status(state), user);
    }

    private static JSONObject history(Map<String, String> in) throws JSONException {
        JSONObject user = find("user_id", in.get("user_id"));
        if (user == null) {
            return status("Failed").put("user_earned_credits", "0").put("user_redeem_credits", "0")
                    .put("user_available_credits", "0");
        }
        JSONArray rows = new JSONArray();
        JSONArray redemptions = user.getJSONArray("redemptions");
        for (int i = redemptions.length() - 1; i >= 0; i--) {
            rows.put(redemptions.getJSONObject(i));
        }
        return summary(status("Success"), user).put("response", rows);
    }

    private static JSONObject downloadList(Map<String, String> in) throws JSONException {
        JSONObject user = find("user_id", in.get("user_id"));
        if (user == null) {
            return status("Failed").put("download_details", new JSONArray());
        }
        JSONArray rows = new JSONArray();
        JSONArray log = user.getJSONArray("credit_log");
        for (int i = log.length() - 1; i >= 0; i--) {
            JSONObject entry = log.getJSONObject(i);
            JSONObject offer = offer(entry.getString("app_id"));
            rows.put(new JSONObject(entry.toString()).put("app_name", offer == null ? "" : offer.getString("app_name"))
                    .put("app_image", "http://api-server.example/images/offer" + entry.getString("app_id") + ".png"));
        }
        return status("Success").put("download_details", rows);
    }

    /** The messages sent to a user, newest first (GET /index.php/Api/Inbox/?user_id=...). */
    static synchronized Server.Reply inbox(String query) {
        try {
            JSONObject user = find("user_id", form(query == null ? "" : query).get("user_id"));
            JSONArray messages = new JSONArray();
            for (int i = user == null ? -1 : user.getJSONArray("messages").length() - 1; i >= 0; i--) {
                messages.put(user.getJSONArray("messages").getString(i));
            }
            return new Server.Reply(200, "application/json", ascii(new JSONObject().put("messages", messages).toString()),
                    String.valueOf(query));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject pushNotification(Map<String, String> in) throws JSONException {
        JSONObject user = find("user_id", in.get("user_id"));
        if (user == null) {
            return status("Failed").put("response", "User not found");
        }
        user.put("user_gcm_key", in.get("user_gcm_key")).put("user_parse_object_id", in.get("parseid"))
                .put("push_device", in.get("device_id")).put("push_active", true);
        return status("Success");
    }

    private static Server.Reply unregister(String regId) {
        try {
            JSONObject user = find("user_gcm_key", regId);
            if (user != null) {
                user.put("push_active", false);
            }
            return new Server.Reply(200, "text/plain", "", "regId=" + regId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user whose push registration the server holds for this key and still sends to, or null. */
    public static synchronized JSONObject pushUser(String regId) throws JSONException {
        JSONObject user = find("user_gcm_key", regId);
        return user != null && user.optBoolean("push_active") ? user : null;
    }

    // ---- the phone-verification service (https://www.cognalys.com/rest/api/v1/vusers/) ----

    static synchronized Server.Reply verification(String method, String query, String body) {
        try {
            if (method.equals("POST")) {
                Map<String, String> in = form(body);
                String mobile = in.get("mobile") == null ? "" : in.get("mobile");
                if (!mobile.matches("\\+91\\d{10}") || !"YOUR_COGNALYS_APP_ID".equals(in.get("app_id"))) {
                    return new Server.Reply(400, "application/json", "{\"status\":\"failed\"}", in.toString());
                }
                String id = String.valueOf(7000 + verified.size() + 1);
                JSONObject user = new JSONObject().put("app_id", in.get("app_id")).put("app_user_id", id).put("id", id)
                        .put("mobile", mobile).put("gmail_id", value(in, "gmail_id")).put("brand_name", value(in, "brand_name"))
                        .put("model_number", value(in, "model_number")).put("os_version", value(in, "os_version"))
                        .put("device_id", value(in, "device_id")).put("country", "India").put("mcc", "404")
                        .put("created_on", now()).put("updated_on", now())
                        .put("resource_uri", "/rest/api/v1/vusers/" + id + "/")
                        .put("points", new JSONArray().put(12.9716).put(77.5946));
                verified.put(id, user);
                return new Server.Reply(200, "application/json",
                        new JSONObject().put("status", "success").put("app_user_id", id).put("mobile", mobile).toString(), in.toString());
            }
            Map<String, String> in = form(query == null ? "" : query);
            JSONArray objects = new JSONArray();
            if (verified.containsKey(in.get("app_user_id"))) {
                objects.put(verified.get(in.get("app_user_id")));
            }
            return new Server.Reply(200, "application/json", new JSONObject().put("meta",
                    new JSONObject().put("total_count", objects.length())).put("objects", objects).toString(), in.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String value(Map<String, String> in, String key) {
        return in.get(key) == null ? "" : in.get(key);
    }

    // ---- state -------------------------------------------------------------------------------------

    public static synchronized JSONObject find(String key, String value) throws JSONException {
        for (JSONObject user : users) {
            if (value != null && value.equalsIgnoreCase(user.optString(key))) {
                return user;
            }
        }
        return null;
    }

    static JSONObject byDevice(String device) throws JSONException {
        for (JSONObject user : users) {
            JSONArray devices = user.getJSONArray("devices");
            for (int i = 0; i < devices.length(); i++) {
                if (devices.getString(i).equals(device)) {
                    return user;
                }
            }
        }
        return null;
    }

    public static synchronized JSONObject offer(String appId) throws JSONException {
        for (JSONObject offer : offers) {
            if (offer.getString("app_id").equals(appId)) {
                return offer;
            }
        }
        return null;
    }

    private static JSONObject newUser() throws JSONException {
        int max = 1000;
        for (JSONObject user : users) {
            max = Math.max(max, Integer.parseInt(user.getString("user_id")));
        }
        String id = String.valueOf(max + 1);
        JSONObject user = new JSONObject().put("user_id", id).put("user_invite_code", "TV" + id).put("user_password", "")
                .put("devices", new JSONArray()).put("credited", new JSONArray()).put("earned", 0).put("redeemed", 0)
                .put("clicked", new JSONObject()).put("credit_log", new JSONArray()).put("messages", new JSONArray())
                .put("retention_credited", new JSONArray()).put("redemptions", new JSONArray())
                .put("support_requests", new JSONArray())
                .put("user_created_date", now());
        users.add(user);
        return user;
    }

    private static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static void remove(JSONArray array, String value) throws JSONException {
        for (int i = array.length() - 1; i >= 0; i--) {
            if (array.getString(i).equals(value)) {
                array.remove(i);
            }
        }
    }

    private static boolean credited(JSONObject user, JSONObject offer) throws JSONException {
        JSONArray credited = user.getJSONArray("credited");
        for (int i = 0; i < credited.length(); i++) {
            if (credited.getString(i).equals(offer.getString("app_id"))) {
                return true;
            }
        }
        return false;
    }

    // ---- answers -----------------------------------------------------------------------------------

    private static JSONObject status(String status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    /** The points summary that several answers carry at their top level. */
    private static JSONObject summary(JSONObject answer, JSONObject user) throws JSONException {
        int earned = user.getInt("earned");
        int redeemed = user.getInt("redeemed");
        int referred = 0;
        for (JSONObject other : users) {
            if (user.getString("user_id").equals(other.optString("referred_by"))) {
                referred++;
            }
        }
        JSONObject referrer = find("user_id", user.optString("referred_by"));
        return answer.put("user_earned_credits", String.valueOf(earned)).put("user_redeem_credits", String.valueOf(redeemed))
                .put("user_available_credits", String.valueOf(earned - redeemed))
                .put("referrer_check", user.optString("referred_by").length() == 0 && isNew(user) ? "newuser" : "olduser")
                .put("referer_name", referrer == null ? "" : referrer.getString("user_name"))
                .put("referal_status", user.optString("referred_by").length() == 0 ? "yes" : "no")
                .put("inviter_download_count", String.valueOf(user.getJSONArray("credited").length()))
                .put("referrer_download_count", String.valueOf(referred))
                .put("referral_credits", config.getString("referral_credits"));
    }

    /** A user who joined in the last 7 days. */
    private static boolean isNew(JSONObject user) {
        try {
            java.util.Date created = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(user.optString("user_created_date"));
            return System.currentTimeMillis() - created.getTime() < 7L * 24 * 3600 * 1000;
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    private static JSONObject details(JSONObject user) throws JSONException {
        JSONObject details = new JSONObject();
        String[] keys = {"user_id", "user_name", "user_email", "user_password", "user_phone", "user_dob", "user_gender",
            "user_profile_pic", "user_fb_id", "user_gplus_id", "user_invite_code", "user_country", "user_device_version",
            "user_device_model", "user_current_app_version", "user_last_login_date", "user_app_id", "user_imei",
            "user_lat_long", "user_verification_status", "user_activation_key", "user_parse_object_id",
            "user_accessed_country", "user_created_date", "user_bucket_number", "user_modified_date",
            "user_subscribe_status", "user_factory_reset_date"};
        for (String key : keys) {
            details.put(key, user.optString(key, "Not Specified"));
        }
        JSONArray devices = user.getJSONArray("devices");
        return details.put("user_total_credit", String.valueOf(user.getInt("earned") - user.getInt("redeemed")))
                .put("user_referral_code", user.optString("used_referral_code"))
                .put("user_referral_status", user.optString("referred_by").length() == 0 ? "yes" : "no")
                .put("user_device_id", devices.length() == 0 ? "" : devices.getString(devices.length() - 1))
                .put("user_mac_addr", user.optString("user_mac_addr")).put("user_gcm_key", user.optString("user_gcm_key"))
                .put("user_status", "1");
    }

    private static JSONObject dynamicContent() throws JSONException {
        JSONObject content = new JSONObject(config.getJSONObject("dynamic_content").toString());
        return content.put("minimum_amount", config.getString("minimum_amount"));
    }

    /** An offer as the user sees it: its app_* fields, its image URL and whether the user was credited. */
    private static JSONObject offer(JSONObject user, JSONObject offer) throws JSONException {
        JSONObject out = new JSONObject();
        String[] keys = {"app_id", "app_offer_id", "app_name", "app_company_name", "app_credit_info", "app_url",
            "app_description", "app_note", "app_icon_type", "app_button_text", "app_offer_type", "app_alert",
            "app_retention_type"};
        for (String key : keys) {
            out.put(key, offer.getString(key));
        }
        String id = offer.getString("app_id");
        return out.put("app_image", "http://api-server.example/images/offer" + id + ".png")
                .put("app_track_link", "http://api-server.example/track?app_id=" + id + "&user_id={user_id}")
                .put("app_original_track_link", "http://api-server.example/track?app_id=" + id)
                .put("app_download_status", credited(user, offer) ? "1" : "0");
    }

    // ---- wire format -------------------------------------------------------------------------------

    private static String formField(String body, String name) {
        String value = form(body).get(name);
        return value == null ? "" : value;
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
            }
        }
        return form;
    }

    /** Lenient Base64: either alphabet, with or without padding and line breaks; text that is not Base64 stays as it is. */
    static String decode(String value) {
        if (value == null) {
            return null;
        }
        String clean = value.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        while (clean.length() % 4 != 0) {
            clean += "=";
        }
        try {
            return new String(Base64.getDecoder().decode(clean), StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    /** The key:value|key:value text inside WS or WSH, split on the first colon of each part. */
    static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (encoded == null) {
            return fields;
        }
        for (String part : decode(encoded).split("\\|")) {
            int colon = part.indexOf(':');
            if (colon > 0) {
                fields.put(part.substring(0, colon), part.substring(colon + 1));
            }
        }
        return fields;
    }

    private static String ascii(String json) {
        StringBuilder out = new StringBuilder();
        for (char c : json.toCharArray()) {
            out.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
