/*
 * Holds a single value and gives wrappers value semantics: equality, hash code and text all come
 * from the wrapped value.
 */
package com.pelvovel.speedalert.utils;

/**
 * Provides a simply wrapper for a value type.
 *
 */
public class Wrapped<T> {
    private T value;

    protected Wrapped(T value) {
        Preconditions.checkNotNull(value);
        this.value = value;
    }

    public T get() { return value; }

    @Override
    public boolean equals(Object rhs) {
        boolean r = false;
        if (rhs != null) {
            if (this == rhs) {
                r = true;
            } else if (rhs.getClass().equals(getClass())) {
                r = value.equals(getClass().cast(rhs).get());
            }
        }
        return r;
    }

    @Override
    public int hashCode() { return value.hashCode(); }

    @Override
    public String toString() {
        // Gives, for example, the class name followed by ":" and then the value's text.
        return new StringBuilder(getClass().getName())
                .append(":")
                .append(value.toString())
                .toString();
    }
}
