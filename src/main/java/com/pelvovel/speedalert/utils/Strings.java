package com.pelvovel.speedalert.utils;

import android.util.Patterns;

import java.nio.ByteBuffer;

/**
 * String helpers for the wire format and the forms.
 */
public final class Strings {
    private Strings() {}

    /**
     * Writes a length byte, then one byte per char: exactly s.length() + 1 bytes, as every request
     * size counts them.
     */
    public static void put(String s, ByteBuffer buf) {
        buf.put((byte) s.length());
        for (int i = 0; i < s.length(); i++) {
            buf.put((byte) s.charAt(i));
        }
    }

    public static boolean isEmail(String s) {
        return s != null && Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }

    public static boolean isPassword(String s) {
        return s != null && s.length() > 0;
    }
}
