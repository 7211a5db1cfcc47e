package com.pelvovel.speedalert.localmap;

/**
 * Data class to store full track ID (UID + subTrack ID)
 *
 */
public class SubTrackUID {

	/**
	 * Both fields are public and mutable. Without equals or hashCode, two instances with the same
	 * ids are still unequal.
	 */
	public int iTrackId;
	public short iPartId;
	
	/**
	 * Constructor
	 * 
	 * @param pTrackId UID of track
	 * @param pPartId Part id of subtrack
	 */
	public SubTrackUID(int pTrackId, short pPartId) {
		iTrackId = pTrackId;
		iPartId = pPartId;
	}
	
}
