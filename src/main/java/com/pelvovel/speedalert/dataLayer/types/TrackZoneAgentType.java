package com.pelvovel.speedalert.dataLayer.types;

public class TrackZoneAgentType {

	public static final int MASK = 0x07;

	/**
	 * Zone codes are ints from 0 to 4, not bytes like the other type classes.
	 */
	public static final int NORMAL = 0x00; // Normal road
	public static final int SCHOOL_ZONE = 0x01; // School zone
	public static final int TRUCK_ZONE = 0x02; // Truck zone
	public static final int VARIABLE_ZONE = 0x03; // Variable speed limits
	public static final int SHOPPING_STRIP = 0x04; // Shopping strip
}
