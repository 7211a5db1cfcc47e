/*
 * Holds a position both in degrees and as integers in millionths of a degree, with the setters
 * keeping the two forms in step.
 */
package com.pelvovel.speedalert.dataLayer;

public class CurrentPosition
{
    // Latitude and Longitude
    private double iLat;
    private double iLong;

    // Integer Latitude and Longitude
    private int iIntLat;
    private int iIntLong;

    public CurrentPosition()
    {
        iLat = 0.0;
        iLong = 0.0;
    }

    public CurrentPosition(double pLat, double pLong)
    {
        setLat(pLat);
        setLong(pLong);
    }

    public double getLat()
    {
        return iLat;
    }

    public double getLong()
    {
        return iLong;
    }

    public int getIntLat()
    {
        return iIntLat;
    }

    public int getIntLong()
    {
        return iIntLong;
    }

    public void setLat(double pLat)
    {
        iLat = pLat;
        // The cast truncates toward zero: 52.3456789 becomes 52345678 and −4.9999999 becomes
        // −4999999.
        iIntLat = (int) (1000000 * pLat);
    }

    public void setLong(double pLong)
    {
        iLong = pLong;
        iIntLong = (int) (1000000 * pLong);
    }
}
