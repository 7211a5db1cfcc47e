package com.pelvovel.speedalert.utils;

import java.util.Collection;
import java.util.Iterator;

/**
 * Provides general utility functions that can be applied to collections of objects.
 *
 */
public class Iterables {
    private Iterables() { }

    /**
     * Add all of the elements to the target collection.
     * @param addTo The collection to add the elements to.
     * @param es The collection of elements to add.
     * @param <T> The type of the elements.
     */
    public static <T> void addAll(Collection<T> addTo, Iterable<? extends T> es) {
        // Adds in iteration order. Whether duplicates are kept is up to the target collection.
        for (T e : es) {
            addTo.add(e);
        }
    }

    /**
     * Return the first element in the iterable. If there is no first element, then return the
     * given default value.
     * @param es The elements to take the first one from.
     * @param def The value returned when there are no elements.
     * @param <T> The type of the elements.
     * @return The first element, or the default value.
     */
    public static <T> T getFirst(Iterable<? extends T> es, T def) {
        // Only the first element is read. A null first element is returned as null and is not
        // replaced by def.
        Iterator<? extends T> it = es.iterator();
        return (it.hasNext()) ? it.next() : def;
    }
}
