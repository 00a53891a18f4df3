/*
 * Converts between UTF-8 text and Base64: encode uses NO_WRAP, so the result is one line, and
 * decode reads DEFAULT-flag Base64 and returns its bytes as UTF-8 text.
 */
package com.game.sdk.networkRoute;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8 text to and from Base64, the form of the route server's answer.
 */
public class Base64Util {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
