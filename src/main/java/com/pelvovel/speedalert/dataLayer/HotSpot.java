/*
 * Reads a hot spot from a binary stream and compares hot spots by track ID, distance to the start
 * of the track and type. The coordinate and the mutable distance to the current position play no
 * part in equality or hashing, so two hot spots can be equal while those fields differ.
 */
package com.pelvovel.speedalert.dataLayer;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Objects;

public class HotSpot
{
    public final int iTrackId;
    public final float iDistanceToStartOfTrack;
    public float iDistanceToCurrentPosition;
    public final CoOrdDouble iCoord;
    public final byte iType;

    /**
     * Fields are read in a fixed big-endian order: an agent type byte mapped through Agent.Type,
     * the track ID, the distance as a float, then latitude and longitude as ints in millionths, so
     * 52345678 becomes 52.345678.
     */
    public HotSpot(DataInputStream pStream) throws IOException
    {
        byte agentType = pStream.readByte();
        iType = Agent.Type(agentType);
        iTrackId = pStream.readInt();
        iDistanceToStartOfTrack = pStream.readFloat();

        iCoord = new CoOrdDouble(((double) pStream.readInt() / 1E06),
                                 ((double) pStream.readInt() / 1E06));
    }

    /**
     * getClass equality means a subclass instance never equals a HotSpot; the float distance is
     * compared with ==, so a NaN distance matches only the same object.
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean result = false;

        if (obj != null)
        {
            if (obj == this)
            {
                result = true;
            }
            else
            {
                if (obj.getClass() == this.getClass())
                {
                    HotSpot rhs = (HotSpot) obj;
                    if ((rhs.iTrackId == this.iTrackId) && (rhs.iDistanceToStartOfTrack == this.iDistanceToStartOfTrack)
                        && (rhs.iType == this.iType))
                    {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Hashes the same three fields that equals compares.
     */
    @Override
    public int hashCode()
    {
        return Objects.hash(iTrackId, iDistanceToStartOfTrack, iType);
    }
}
