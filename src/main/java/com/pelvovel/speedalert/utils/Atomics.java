package com.pelvovel.speedalert.utils;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Helper functions for working with atomic variables
 *
 */
public final class Atomics {
    private Atomics() {}

    /**
     * Return a new atomic reference.
     * @param <T> The type of the atomic reference that will be created.
     * @return A new atomic reference.
     */
    public static <T> AtomicReference<T> newReference() {
        // The new reference holds null until it is set.
        return new AtomicReference<T>();
    }
}
