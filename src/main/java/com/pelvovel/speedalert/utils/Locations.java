package com.pelvovel.speedalert.utils;

import android.location.Location;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class Locations {
    private static final String TAG = Locations.class.getName();

    private static final int SIGNVALUE = 0x80000000;
    private static final int INTVALUE = 0x7F800000;
    private static final int DECVALUE = 0x007FFFF8;
    private static final int MINUS_SIGN_MASK = 0x00000100;
    private static final int WHOLE_PART_POS = 23;
    private static final int FRACTIONAL_PART_POS = 3;

    private static final int DEC_BITS = 20;
    private static final int INT_BITS = 8;
    private static final int COORD_POS = 3;

    private static final double ONE_MILLION = 1E6;

    private Locations() { }

    /**
     * Encode the given location as a byte array.
     * @param l The location to encode.
     * @param to The buffer that the location will be encoded to.
     */
    public static void encode(Location l, ByteBuffer to) {
        // A null location is written as zero latitude, longitude and bearing.
        double lat = (l == null) ? 0.0 : l.getLatitude();
        double lon = (l == null) ? 0.0 : l.getLongitude();
        // The bearing is truncated to whole degrees. Bit 8 goes into bit 0 of the longitude word
        // and the low 8 bits into the trailing byte, nine bytes in all. The byte order is the
        // buffer's order.
        short direction = (short) ((l == null) ? 0.0f : l.getBearing());

        int latWholePart = (int)Math.abs(lat);
        int latFractionalPart = (int)((Math.abs(lat) - latWholePart) * ONE_MILLION);
        int longWholePart = (int)lon;
        int longFractionalPart = (int)((lon - longWholePart) * ONE_MILLION);

        to.putInt((latWholePart | MINUS_SIGN_MASK) << WHOLE_PART_POS |
                latFractionalPart << FRACTIONAL_PART_POS);
        to.putInt(longWholePart << WHOLE_PART_POS | longFractionalPart << FRACTIONAL_PART_POS |
                ((direction & 0x00000100) >> 8));
        to.put((byte) direction);
    }

    /**
     * Decode a location from the data input stream.
     * @param in The stream to read the location from.
     * @return The location read from the stream.
     * @throws IOException If there was an error while reading the location.
     */
    public static Location decodeLatLon(DataInputStream in) throws IOException {
        // Reads two big-endian ints, eight bytes. No direction byte is read, and the provider name
        // is this class name.
        double lat = decodeCoord(in.readInt());
        double lon = decodeCoord(in.readInt());

        Location l = new Location(Locations.class.getName());
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    /**
     * Decode a coordinate from the byte representation.
     * @param in The integer to decode.
     * @return The value that was decoded.
     */
    private static double decodeCoord(int in) {
        // Bits 0-2 are ignored, so a direction bit has no effect. 0x90BD0900 decodes to -33.5.
        double value = ((in & DECVALUE) >> COORD_POS) / ONE_MILLION;
        value = value + ((in & INTVALUE) >> WHOLE_PART_POS);
        int temp = (in & SIGNVALUE) >> 31;
        if ((temp & 0x00000001) == 1)  {
            value = -value;
        }

        return value;
    }
}
