package com.jalnovel.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1 {

    /**
     * Each byte becomes exactly two lowercase hex characters, high nibble first. For example, 0x0A
     * gives "0a".
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            int halfByte = (b >>> 4) & 0x0F;
            int twoHalfs = 0;
            do {
                buf.append((0 <= halfByte) && (halfByte <= 9) ? (char) ('0' + halfByte)
                        : (char) ('a' + (halfByte - 10)));
                // The second pass uses the low nibble. The loop runs twice because twoHalfs goes
                // 0, then 1.
                halfByte = b & 0x0F;
            } while (twoHalfs++ < 1);
        }
        // return the hex encoded string
        return buf.toString();
    }

    /**
     * Returns a hex encoded sha1 hash of the text string given.
     */
    public static String get(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");

        // sha1 of byte[]
        byte[] sha1hash;
        // ISO-8859-1 maps each char to one byte, so text.length() equals the byte count.
        // Characters outside it are replaced rather than rejected.
        md.update(text.getBytes("iso-8859-1"), 0, text.length());
        sha1hash = md.digest();

        // encode to hex
        return convertToHex(sha1hash);

    }

}
