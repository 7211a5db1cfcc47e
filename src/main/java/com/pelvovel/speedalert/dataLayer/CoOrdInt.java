/*
 * Immutable pair of integer latitude and longitude values.
 */
package com.pelvovel.speedalert.dataLayer;

public class CoOrdInt
{
    public final int iLat;
    public final int iLong;

    public CoOrdInt(int pLat, int pLong)
    {
        iLat = pLat;
        iLong = pLong;
    }

}
