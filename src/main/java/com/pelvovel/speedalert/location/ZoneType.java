/*
 * Wraps a zone type as a Byte through the shared Wrapped base.
 */
package com.pelvovel.speedalert.location;

import com.pelvovel.speedalert.utils.Wrapped;

public class ZoneType extends Wrapped<Byte> {
    public ZoneType(Byte value) {
        super(value);
    }
}
