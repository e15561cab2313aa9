// Stand-in for the 1SDK analytics API (http://<host>/dp): home docs, events, computed customer profiles and
// push tokens, all kept in memory per device id.
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers HTTP requests under /dp from in-memory state that all callers share, keyed by the
 * device-id header: handle first rejects any Authorization value not matching AUTH, then routes on
 * path and method. A GET of /dp records the device's headers and returns link hrefs built from the
 * Host header, plus a profile. Event POSTs append to that device's list, and profile derives
 * segments from how many events and how many Redeem events it holds. Every public or package entry
 * point synchronizes on the class, and events returns a copy of the stored list.
 */
public final class Sdk {
    private static final String RELS = "http://api.1sdk.com/rels/";
    private static final Pattern AUTH =
            Pattern.compile("1sdk store=\"[^\"]*\" dev=\"[^\"]*\" app=\"[^\"]*\" user=\"[^\"]*\"");
    private static final Map<String, Map<String, String>> devices = new HashMap<String, Map<String, String>>();
    private static final Map<String, List<JSONObject>> events = new HashMap<String, List<JSONObject>>();
    private static final Map<String, String> tokens = new HashMap<String, String>();

    private Sdk() {
    }

    static synchronized Server.Reply handle(HttpExchange exchange, String path, String body) {
        Headers headers = exchange.getRequestHeaders();
        String method = exchange.getRequestMethod();
        String auth = headers.getFirst("Authorization");
        if (auth == null || !AUTH.matcher(auth).matches()) {
            return json(401, error("bad authorization"), "no auth");
        }
        String device = headers.getFirst("1sdk-device-id");
        String base = "http://" + headers.getFirst("Host") + "/dp";
        try {
            if (path.equals("/dp") && method.equals("GET")) {
                Map<String, String> known = new HashMap<String, String>();
                for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                    known.put(header.getKey().toLowerCase(), header.getValue().get(0));
                }
                devices.put(device, known);
                JSONObject links = new JSONObject()
                        .put(RELS + "mca/home", new JSONObject().put("href", base + "/mca"))
                        .put(RELS + "ana/home", new JSONObject().put("href", base + "/ana"));
                return json(200, new JSONObject().put("links", links).put("customerProfile", profile(device)), device);
            } else if (path.equals("/dp/ana") && method.equals("GET")) {
                JSONObject links = new JSONObject()
                        .put(RELS + "ana/submit-events", new JSONObject().put("href", base + "/ana/events"))
                        .put(RELS + "ana/compute-profile", new JSONObject().put("href", base + "/ana/profile"));
                return json(200, new JSONObject().put("links", links), device);
            } else if (path.equals("/dp/mca") && method.equals("GET")) {
                return json(200, new JSONObject().put("links", new JSONObject()), device);
            } else if (path.equals("/dp/ana/events") && method.equals("POST")) {
                JSONArray sent;
                try {
                    String text = body.trim();
                    sent = text.startsWith("{") ? new JSONArray().put(new JSONObject(text)) : new JSONArray(text);
                } catch (JSONException e) {
                    return json(400, error("events are not JSON"), device + " " + body);
                }
                List<JSONObject> list = eventsOf(device);
                for (int i = 0; i < sent.length(); i++) {
                    list.add(sent.getJSONObject(i));
                }
                return new Server.Reply(204, "application/vnd.1sdk.api+json", "", device + " " + sent);
            } else if (path.equals("/dp/ana/profile") && method.equals("POST")) {
                return json(200, new JSONObject().put("customerProfile", profile(device)), device);
            } else if (path.equals("/dp/gcm/register") && method.equals("POST")) {
                String token = headers.getFirst("1sdk-gcm-registrationId");
                if (token == null || token.length() == 0) {
                    return json(400, error("registration id missing"), device);
                }
                tokens.put(device, token);
                return json(200, new JSONObject(), device + " token=" + token);
            }
            return json(404, error("no such resource"), device);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The events that a device has submitted, oldest first. */
    public static synchronized List<JSONObject> events(String device) {
        return new ArrayList<JSONObject>(eventsOf(device));
    }

    /** The push token that a device registered, or null. */
    public static synchronized String token(String device) {
        return tokens.get(device);
    }

    private static List<JSONObject> eventsOf(String device) {
        List<JSONObject> list = events.get(device);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            events.put(device, list);
        }
        return list;
    }

    /** The customer profile, computed from the events that the device has submitted. */
    private static JSONObject profile(String device) throws JSONException {
        List<JSONObject> list = eventsOf(device);
        int redeems = 0;
        for (JSONObject event : list) {
            if ("Redeem".equals(event.optString("event"))) {
                redeems++;
            }
        }
        String spending = redeems == 0 ? "non-spender" : redeems < 3 ? "spender" : "big-spender";
        String usage = list.isEmpty() ? "new" : list.size() < 10 ? "casual" : "active";
        return new JSONObject()
                .put("jalnovelSpendingSegment", spending)
                .put("jalnovelUsageSegment", usage)
                .put("eventCount", String.valueOf(list.size()))
                .put("redeemCount", String.valueOf(redeems))
                .put("lastEvent", list.isEmpty() ? "" : list.get(list.size() - 1).optString("event"));
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("error", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Server.Reply json(int status, JSONObject body, String logged) {
        return new Server.Reply(status, "application/vnd.1sdk.api+json", body.toString(), logged);
    }
}
