package com.pelvovel.speedalert.utils;

import android.util.LruCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * This shares its simple name with java.util.Collections, so code that uses both must qualify one
 * of them.
 */
public final class Collections {
    private Collections() {}

    public static <T> Set<T> newHashSet() {
        return new HashSet<>();
    }

    public static <T> List<T> newArrayList() {
        return new ArrayList<>();
    }

    /**
     * Copies els into a new list, so later changes to els are not seen. els must not be null.
     */
    public static <T> List<T> newArrayList(Iterable<T> els) {
        List<T> l = newArrayList();
        Iterables.addAll(l, els);
        return l;
    }

    public static <K, V> LruCache<K, V> lruCache(int capacity) {
        return new LruCache<K, V>(capacity);
    }

    /**
     * Constructs a map that is a safe for concurrent access.
     * @param <K> The type of the key.
     * @param <V> The type of the value.
     * @return A key/value map that is safe for concurrent access.
     */
    public static <K, V> ConcurrentMap<K, V> newConcurrentHashMap() {
        return new ConcurrentHashMap<K, V>();
    }
}
