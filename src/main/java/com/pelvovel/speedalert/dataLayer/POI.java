/*
 * Describes a point of interest by centre, type, radius and priority, built either from a binary
 * record or from a bare coordinate.
 */
package com.pelvovel.speedalert.dataLayer;

import java.io.DataInputStream;
import java.io.IOException;

public class POI
{
    public final CoOrdDouble iCentrePoint;             // centre point of the POI
    public final int         iType;                    // hot spot type
    public final short       iRadius;                  // radius in meters     
    public final byte        iPriority;
    public float             iDistanceToCurrentPosition;     
    
    public POI(DataInputStream pData) throws IOException
    {
        // Field order in the stream: type byte, radius short, priority byte, latitude int,
        // longitude int.
        byte type = pData.readByte();
        iType = Agent.Type(type);
        iRadius = pData.readShort();
        iPriority = pData.readByte();
        
        // Coordinates are stored as integer millionths of a degree; 51500000 becomes 51.5.
        double lat = pData.readInt() / 1E6;
        double lon = pData.readInt() / 1E6;  
        iCentrePoint = new CoOrdDouble(lat, lon);
    }
    
    public POI(CoOrdDouble pCoord)
    {
        iCentrePoint = pCoord;
        // Type, radius and priority are all zero for a coordinate-only POI.
        iType = 0;
        iRadius = 0;
        iPriority = 0;
    }

    public boolean isEqual(POI pPOI)
    {
        // Compares centre, radius and priority exactly; type and iDistanceToCurrentPosition are
        // ignored.
        return (pPOI.iCentrePoint.iLat == this.iCentrePoint.iLat) && (pPOI.iCentrePoint.iLong == this.iCentrePoint.iLong) && (pPOI.iRadius == this.iRadius) && (pPOI.iPriority == this.iPriority);
        
    }
}
