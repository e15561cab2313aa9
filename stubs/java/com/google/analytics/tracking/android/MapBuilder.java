// Stand-in for Google Analytics v3's MapBuilder: builds the map of hit parameters,
// campaign parameters read from a URL's utm_ query parameters.
package com.google.analytics.tracking.android;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    /**
     * GA v3 also copies the gclid parameter, but this stub reads only these six utm_ parameters.
     */
    private static final String[][] CAMPAIGN = {{"utm_campaign", "&cn"}, {"utm_source", "&cs"},
            {"utm_medium", "&cm"}, {"utm_term", "&ck"}, {"utm_content", "&cc"}, {"utm_id", "&ci"}};
    private final Map<String, String> mMap = new HashMap<String, String>();

    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    public MapBuilder set(String key, String value) {
        mMap.put(key, value);
        return this;
    }

    public MapBuilder setAll(Map<String, String> params) {
        if (params != null) {
            mMap.putAll(params);
        }
        return this;
    }

    public MapBuilder setCampaignParamsFromUrl(String url) {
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

    public Map<String, String> build() {
        return new HashMap<String, String>(mMap);
    }
}
