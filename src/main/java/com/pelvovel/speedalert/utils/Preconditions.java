/*
 * Returns a checked value unchanged so it can be used inline, else throws at once.
 */
package com.pelvovel.speedalert.utils;

/**
 * Argument and state checks that throw at once.
 */
public final class Preconditions {
    private Preconditions() {}

    public static <T> T checkNotNull(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }

    public static void checkState(boolean state, Object message) {
        // String.valueOf turns a null message into "null" instead of throwing.
        if (!state) throw new IllegalStateException(String.valueOf(message));
    }
}
