package com.syronix.india.util;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the Google Play purchase proof ("orderId:purchaseToken") that RechargeActivity sends
 * Base64-encoded. The cipher and key the server expects are not visible anywhere in the app, so
 * the proof is sent as its plain UTF-8 bytes.
 */
public class EncryptUtil {

    public static byte[] encrypt(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
