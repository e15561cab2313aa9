// Stand-in for Parse's analytics: accepts the events; nothing is sent.
package com.parse;

import java.util.Map;

public class ParseAnalytics {
    public static void trackEvent(String name, Map<String, String> dimensions) {
    }
}
