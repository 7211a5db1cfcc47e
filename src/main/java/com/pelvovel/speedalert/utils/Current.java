package com.pelvovel.speedalert.utils;

import java.util.concurrent.ConcurrentMap;

/**
 * Helper class for setting/fetching "current" values.
 */
public final class Current {
    /**
     * The "current" values.
     */
    private static ConcurrentMap<Class<?>, Object> current = Collections.newConcurrentHashMap();

    /**
     * One value per exact class key, shared across all threads.
     */
    private Current() {}

    /**
     * Update the stored "current" value of a class.
     * @param <T> The type of the class value.
     * @param clazz The class to associate the "current" value with.
     * @param value The "current" value.
     */
    public static <T> void update(Class<T> clazz, T value) {
        // ConcurrentHashMap rejects null values, so null clears the entry instead. get then
        // returns null.
        if (value == null) {
            remove(clazz);
        } else {
            current.put(clazz, value);
        }
    }

    /**
     * Remove the "current" value for a class.
     * @param <T> The type of the class value.
     * @param clazz The class to remove the "current" value for.
     */
    public static <T> void remove(Class<T> clazz) {
        current.remove(clazz);
    }

    /**
     * Return the "current" value for a class.
     * @param <T> The type of the class value.
     * @param clazz The class to fetch the "current" value for.
     * @return The "current" value.
     */
    public static <T> T get(Class<T> clazz) {
        // Returns null when nothing is stored. The typed update keeps each value assignable to its
        // key class.
        return clazz.cast(current.get(clazz));
    }
}
