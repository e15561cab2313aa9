// Stand-in for Parse's installation record: one object id for the install, made when first asked for.
package com.parse;

import java.security.SecureRandom;

public class ParseInstallation {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static ParseInstallation sCurrent;
    /**
     * A new random id is made in each process and set at once; the library's is null until the
     * installation is first saved, and then kept.
     */
    private final String mObjectId;

    private ParseInstallation() {
        SecureRandom random = new SecureRandom();
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            id.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        mObjectId = id.toString();
    }

    public static synchronized ParseInstallation getCurrentInstallation() {
        if (sCurrent == null) {
            sCurrent = new ParseInstallation();
        }
        return sCurrent;
    }

    public void saveInBackground() {
    }

    public String getObjectId() {
        return mObjectId;
    }
}
