/*
 * Byte codes 0 to 13 for road classes; RoadType.getRoadType turns codes 0 to 4 into ROAD and the
 * link classes 5 to 9 into RAMP, while 10 to 13 fall back to ROAD.
 */
package com.pelvovel.speedalert.dataLayer.types;

public class Profile {

     public static final byte motorway = 0;
     public static final byte trunk = 1;
     public static final byte primary = 2;
     public static final byte secondary = 3;
     public static final byte tertiary = 4;
     public static final byte motorway_link = 5;
     public static final byte trunk_link = 6;
     public static final byte primary_link = 7;
     public static final byte secondary_link = 8;
     public static final byte tertiary_link = 9;
     public static final byte residential = 10;
     public static final byte unclassified = 11;
     public static final byte road = 12;
     public static final byte bus_guideway = 13;

}
