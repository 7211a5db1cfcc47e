/*
 * Represents an intersection as a centre point with a fixed 15-meter radius and tests whether a
 * location lies inside that circle. Import reads one intersection record from a stream.
 */
package com.pelvovel.speedalert.dataLayer;

import android.location.Location;

import java.io.DataInputStream;
import java.io.IOException;

public class IntersectionNode  {
    public static  final short iRadius = 15;
    public static final  double PROXIMITY_DISTANCE = 0.0;
    
    public CoOrdDouble iCentre;
    public static final  double COLLISION_ANGLE_TOLERANCE = 45;

    public IntersectionNode(CoOrdDouble pCoord)
    {
        super();
        iCentre = pCoord;
    }

 public void Import(DataInputStream pData) throws IOException
    {
        /**
         * Input Data
         * NodeId - INT.
         * NewNodeId - INT.
         * Intersecting nodes count - BYTE.
         * Per intersecting node - INT, SHORT.
         */
        int iNodeId = pData.readInt();
        int iNewNodeId = pData.readInt();
        
        byte count = pData.readByte(); // get number of nearby intersecting nodes
        
        for(byte c = 0; c < count; c++)
        {
            int iId = pData.readInt();
            
            // The short is narrowed to a byte, keeping only its low eight bits.
            byte pid = (byte) pData.readShort();                
        }
    }

    public boolean isInsideIntersectionCircle(Location pCurPos)
    {
        // Inclusive: a point exactly iRadius meters away counts as inside.
        return MathsPlus.ApproxDistanceinMeters(iCentre.iLat,
                        iCentre.iLong,
                        pCurPos.getLatitude(), pCurPos.getLongitude()) <= iRadius;
    }
    
}
