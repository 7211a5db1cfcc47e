package com.pelvovel.speedalert.location;

import com.pelvovel.speedalert.utils.Wrapped;

public class Speed extends Wrapped<Integer> {

    public Speed(Integer value) {
        super(value);
    }

    /**
     * Widens the byte to int; a null Byte throws NullPointerException on unboxing.
     */
    public Speed(Byte value) {
        super((int) value);
    }


    /**
     * Broadcast action: sent when the current speed has been updated.
     */
    public static final String CURRENT_SPEED = "com.mnetgroup.LocationSpeed";
}
