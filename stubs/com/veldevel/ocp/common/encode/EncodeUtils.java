// Stand-in for the maker's common EncodeUtils: Base64 text to and from bytes.
package com.veldevel.ocp.common.encode;

import java.util.Base64;

public final class EncodeUtils {

    private EncodeUtils() {
    }

    public static String base64EncodeToString(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Returns null when the text is not valid Base64.
     */
    public static byte[] base64DecodeFromString(String text) {
        try {
            return Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
