// Stand-in for Google Analytics v3's MapBuilder (shortened name ao): builds the map of hit parameters,
// campaign parameters read from a URL's utm_ query parameters.
package com.google.analytics.tracking.android;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ao {
    private static final String[][] CAMPAIGN = {{"utm_campaign", "&cn"}, {"utm_source", "&cs"},
            {"utm_medium", "&cm"}, {"utm_term", "&ck"}, {"utm_content", "&cc"}, {"utm_id", "&ci"}};
    private final Map<String, String> mMap = new HashMap<String, String>();

    /** createAppView */
    public static ao b() {
        return new ao().a("&t", "appview");
    }

    /** set */
    public ao a(String key, String value) {
        mMap.put(key, value);
        return this;
    }

    /** setAll */
    public ao a(Map<String, String> params) {
        if (params != null) {
            mMap.putAll(params);
        }
        return this;
    }

    /** setCampaignParamsFromUrl */
    public ao a(String url) {
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            for (String[] param : CAMPAIGN) {
                String value = uri.getQueryParameter(param[0]);
                if (value != null) {
                    mMap.put(param[1], value);
                }
            }
        }
        return this;
    }

    /** build */
    public Map<String, String> a() {
        return new HashMap<String, String>(mMap);
    }
}
