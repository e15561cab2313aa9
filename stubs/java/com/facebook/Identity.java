// Part of the stand-in for the sign-in services: the local identity that Facebook and Google+ sign in, read from
// the file that the system property "standin.identity" names (stubs/identity.json). A missing key is a missing
// detail of that identity; a missing section is a service that signs no one in.
package com.facebook;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

public final class Identity {
    private Identity() {
    }

    /** The identity's section for one service ("facebook", "google"), or null. */
    public static JSONObject of(String service) {
        try {
            String path = System.getProperty("standin.identity");
            JSONObject all = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            return all.optJSONObject(service);
        } catch (Exception e) {
            return null;
        }
    }
}
