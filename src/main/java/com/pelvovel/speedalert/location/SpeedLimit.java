/*
 * Wraps a speed limit as an Integer; the Byte constructor widens it first.
 */
package com.pelvovel.speedalert.location;

import com.pelvovel.speedalert.utils.Wrapped;

public class SpeedLimit extends Wrapped<Integer> {

    public SpeedLimit(Integer value) {
        super(value);
    }

    public SpeedLimit(Byte value) {
        this((int) value);
    }

}
