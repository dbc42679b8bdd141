// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests and the text encoding applied to nicknames before they are sent. */
public final class Md5Util {

    private Md5Util() {
    }

    /** The MD5 of the UTF-8 text as 32 lowercase hex digits; "" for null. */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 is not available", e);
        }
    }

    /** Same as {@link #md5(String)}. */
    public static String hash(String text) {
        return md5(text);
    }

    /**
     * The nickname as it is sent: text stays exactly as typed (any script, spaces, punctuation,
     * "+" and "%" included); only characters outside the Basic Multilingual Plane, such as
     * emoji, are written as the %XX escapes of their four UTF-8 bytes. "" for null.
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        text.codePoints().forEach(c -> {
            if (!Character.isSupplementaryCodePoint(c)) {
                out.appendCodePoint(c);
                return;
            }
            for (byte b : new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8)) {
                out.append('%').append(String.format("%02X", b & 0xff));
            }
        });
        return out.toString();
    }
}
