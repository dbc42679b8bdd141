package com.syronix.india.util;

import okio.ByteString;

/**
 * The encoding of the call API's data.result: Base64 of the UTF-8 JSON text. The server encodes
 * its answers with encode.
 */
public final class Codec {

    private Codec() {
    }

    public static String encode(String text) {
        return ByteString.encodeUtf8(text).base64();
    }

    /**
     * Null or non-Base64 input gives an empty string, which no JSON parser accepts.
     */
    public static String decode(String encoded) {
        ByteString bytes = encoded == null ? null : ByteString.decodeBase64(encoded);
        return bytes == null ? "" : bytes.utf8();
    }
}
