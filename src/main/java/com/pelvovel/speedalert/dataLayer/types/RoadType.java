/*
 * Road category codes, width constants for three of the categories, and a mapping from a Profile
 * code to a category.
 */
package com.pelvovel.speedalert.dataLayer.types;

public class RoadType {
	
	public static final byte UNKNOWN = -1;
    public static final byte ROAD = 0;
    public static final byte MAJORROAD = 1;
    public static final byte SCHOOLZONE = 2;
    public static final byte AREAL = 3;
    public static final byte HIGHWAY = 4;
    public static final byte RAMP = 5;
    public static final byte SERVICEROAD = 6;
    
    public static final float WIDTH_ROAD = 12;
    public static final float WIDTH_RAMP = 6;
    public static final float WIDTH_SERVICEROAD = 4;

    
    /**
     * Only ROAD or RAMP can come back: codes 5 to 9 give RAMP, and every other byte, e.g.
     * residential (10) or -1, keeps the initial ROAD, so UNKNOWN and the other categories are
     * never produced here.
     */
    public static byte getRoadType(byte pGivenProfile)
    {
        byte lRoadType = ROAD;
        
        switch (pGivenProfile)
        {
            case Profile.motorway:
            case Profile.trunk:
            case Profile.primary:
            case Profile.secondary:
            case Profile.tertiary:
                lRoadType = ROAD;
                break;
            
            case Profile.motorway_link:
            case Profile.trunk_link:
            case Profile.primary_link:
            case Profile.secondary_link:
            case Profile.tertiary_link:
                lRoadType = RAMP;
                break;    
		}
        return lRoadType;
    }
	
}
