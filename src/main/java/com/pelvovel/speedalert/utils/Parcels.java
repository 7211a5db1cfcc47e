/*
 * Reads typed values from an Android Parcel, loading classes through the requested class's own
 * class loader.
 */
package com.pelvovel.speedalert.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Provides general utility methods for parcels.
 *
 */
public final class Parcels {
    private Parcels() {}

    public static <T extends Parcelable> T read(Parcel p, Class<T> clazz) {
        return clazz.cast(p.readParcelable(clazz.getClassLoader()));
    }

    public static <T> List<T> readList(Parcel p, Class<T> clazz) {
        List<T> list = Collections.newArrayList();
        // Fills the freshly made empty list, so the result holds only what the parcel supplies.
        p.readList(list, clazz.getClassLoader());
        return list;
    }
}
