package com.pelvovel.speedalert.dataLayer;

/**
 * Effective zone data for one direction of a subtrack
 */
public class ZoneInfo {

	/**
	 * When this is false, SubTrack.getZoneInfo replaces the type and limit with the subtrack's
	 * plain values.
	 */
	public boolean isZoneActive;
	public short iSpeedLimit;
	public byte iType; // 0 = regular speed limit, 2 = truck and bus zone, 3 = underbridge

}
