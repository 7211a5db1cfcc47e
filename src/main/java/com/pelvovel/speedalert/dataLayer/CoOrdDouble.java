/*
 * Mutable, serializable latitude and longitude pair held as doubles.
 */
package com.pelvovel.speedalert.dataLayer;

import java.io.Serializable;

public class CoOrdDouble implements Serializable
{
    private static final long serialVersionUID = 1;

    public double iLat;
    public double iLong;
    public CoOrdDouble(){}
    
    public CoOrdDouble(double pLat, double pLong)
    {
        iLat = pLat;
        iLong = pLong;
    }
    
    /**
     * Exact equality with no tolerance; a NaN component never matches, and a null argument throws.
     */
    public boolean isEqual(CoOrdDouble pCoord)
    {
        return ((iLat == pCoord.iLat) && (iLong == pCoord.iLong));
    }    
}
