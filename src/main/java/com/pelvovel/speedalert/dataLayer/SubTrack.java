package com.pelvovel.speedalert.dataLayer;

import android.location.Location;
import android.util.Log;

import com.pelvovel.speedalert.activity.MyAccountActivity;
import com.pelvovel.speedalert.dataLayer.types.RoadType;
import com.pelvovel.speedalert.logging.LoggingSettings;
import com.pelvovel.speedalert.user.User;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 *
 * Each subtrack is roughly considered to be an area around which the car drives
 * The subtrack includes all neccessary info to be able to figure out
 * if a car is driving within the area of this subtrack
 *
 * Each subtrack consists of a series of patches
 * each patch defines a left and a right border point and a centre point
 *
 * Each patch also defines the heading of the road at this point
 * this way driving up and down the road can be distinguished
 *
 * The track id and part id identify a specific subtrack
 */

public class SubTrack
{
	private static final double kDegrees180 = 180;
	private static final double kDegrees360 = 360;

	private static final boolean logging  = false;
	private static final String TAG 			   = "SUBTRACK";

	/**
	 * When pHitTolerance is true, a track allows 10 degrees and a ramp 7.5. Otherwise a track
	 * allows 15 and a ramp 10.
	 */
	private final static double COLLISION_ANGLE_TOLERANCE_FOR_TRACK_TOLERANCE = 10;
	private final static double COLLISION_ANGLE_TOLERANCE_FOR_ACTUAL_TRACK = 15;
	private final static double COLLISION_ANGLE_TOLERANCE_FOR_RAMP_TOLERANCE = 7.5;
	private final static double COLLISION_ANGLE_TOLERANCE_FOR_ACTUAL_RAMP = 10;

	public final int                  iTrackId;           // Track ID
	public final short                iPartId;            // Part ID of the track
	public byte                iFwdSpeedLimit;
	private final byte			      iFwdZoneUID;
	public byte                iRevSpeedLimit;
	private final byte 				  iRevZoneUID;
	public final byte                iProfile;
	private final short				  iSize;

	private final Patch[] iPatches;

	/**
	 * This limit is applied only when pHitTolerance is false. Its units are those returned by
	 * MathsPlus.ApproxDistanceToCentreLine.
	 */
	private final double kActualDistanceThreshold = 10; //maximum distance to centerline for OneWay and TwoWay highways

	/**
	 * Header fields are read in the same order that Export writes them, and iSize patches follow
	 * the header.
	 */
	public SubTrack(DataInputStream pSubTrackData) throws IOException
	{
		iTrackId         = pSubTrackData.readInt();
		iPartId          = pSubTrackData.readShort();
		iFwdSpeedLimit   = pSubTrackData.readByte();
		//filter out absurd values for speed limit
		if(iFwdSpeedLimit == '1' || iFwdSpeedLimit == 98 || iFwdSpeedLimit == 99 || iFwdSpeedLimit > 110){ //absurd values
			// A limit of 0 means no limit in this direction. hit and getZoneInfo test for > 0, so
			// negative bytes also count as no limit.
			iFwdSpeedLimit = 0;
		}
		iFwdZoneUID   	 = pSubTrackData.readByte();
		iRevSpeedLimit   = pSubTrackData.readByte();
		//filter out absurd values for speed limit
		if(iRevSpeedLimit == '1' || iRevSpeedLimit == 98 || iRevSpeedLimit == 99 || iRevSpeedLimit > 110){ //absurd values
			iRevSpeedLimit = 0;
		}
		iRevZoneUID 	 = pSubTrackData.readByte();
		iProfile         = pSubTrackData.readByte();
		// iSize is a signed short that sizes the patch array, so a negative count throws before
		// any patch is read.
		iSize            = pSubTrackData.readShort();

		iPatches = new Patch[iSize];

		ImportSubtrackAgents(pSubTrackData, iSize);
	}

	/*
	 * Import subtrack patches
	 */
	private void ImportSubtrackAgents(DataInputStream pSubTrackData, int iNumAgents) throws IOException
	{
		for(int i = 0 ; i < iNumAgents ; i++ )
		{
			iPatches[i] = new Patch(pSubTrackData);
		}
	}
	/*
	 * Export subtrack patches
	 */
	private void ExportSubtrackAgents(DataOutputStream pOutputStream) throws IOException
	{
		// Bits 12 and up hold the track id and bits 8-11 hold the low 4 bits of the part id. Track
		// id bits above bit 19 are shifted out.
		int xorValue = iTrackId<<12|(iPartId & 0x0F)<<8;

		int numAgents = iPatches.length;

		for( int i = 0 ; i < numAgents; i++ )
		{
			// The & binds before the |, so the low 8 bits of the index are merged in. Example:
			// track 3, part 2, index 5 gives 0x3205.
			int xor_value = xorValue | i & 0x000000FF;
			iPatches[i].export(pOutputStream, xor_value);
		}
	}

	/**
	 * Returns false after logging an IOException. Some of the record may already have been written
	 * by then.
	 */
	public boolean Export(DataOutputStream pOutputStream)
	{
		try
		{
			pOutputStream.writeInt(iTrackId);
			pOutputStream.writeShort(iPartId);
			pOutputStream.writeByte(iFwdSpeedLimit);
			pOutputStream.writeByte(iFwdZoneUID);
			pOutputStream.writeByte(iRevSpeedLimit);
			pOutputStream.writeByte(iRevZoneUID);
			pOutputStream.writeByte(iProfile);
			pOutputStream.writeShort(iPatches.length);

			ExportSubtrackAgents(pOutputStream);
			pOutputStream.flush();

			return true;
		}
		catch( IOException ioe )
		{
			Log.e( TAG, "ExportSubtrack: IOException: " + ioe.toString() );
			return false;
		}
	}

	/*
	 * direction true: forward in this subtrack => get next subtrack from end of this subtrack
	 * direction false: reverse in the subtrack => get next subtrack from start of this subtrack
	 */
	private CoOrdDouble getCoord(boolean pDirection)
	{
		CoOrdDouble intersectionNodeCoord;
		if (pDirection) intersectionNodeCoord = getLastCentreCoord();
		else intersectionNodeCoord = getFirstCentreCoord();
		return intersectionNodeCoord;
	}
	/*
	 * direction true: forward in this subtrack => get next subtrack from end of this subtrack
	 * direction false: reverse in the subtrack => get next subtrack from start of this subtrack
	 */
	public SubTrack getNextSubTrack(boolean pDirection)
	{
		// The candidates are looked up at the centre of the end patch in the direction of travel.
		CoOrdDouble pCoord = getCoord(pDirection);
		Vector<SubTrack> nextSubTracks = Cluster.getSubTracks(pCoord.iLat, pCoord.iLong, iTrackId, iPartId);
		return getNextSubTrack(nextSubTracks);
	}
	/*
	 * Selects the next subtrack from the given candidates
	 */
	public SubTrack getNextSubTrack(Vector<SubTrack> pNextSubTracks)
	{
		// Rules in order: a sole candidate is taken as is. Next, the first candidate with the same
		// track id and a different part id. Next, the only one with the same profile. Last, the
		// only one with the same road type. Empty or ambiguous input gives null.
		int size = pNextSubTracks.size();

		/*
		 * If there is a Subtrack returned from the database, check if it matches the current subtrack in terms of FRC.
		 */
		SubTrack actualSubTrack = null;
		if (size != 0)
		{
			if (size == 1)
			{
				// One sub track returned from the database
				actualSubTrack = pNextSubTracks.elementAt(0);
			}
			else
			{
				// More than one sub track returned from the database. Select the one with the same FRC value
				Vector<SubTrack> tempSet = new Vector<SubTrack>();
				int i;
				for (i = 0; i < size; i++)
				{
					SubTrack temp = pNextSubTracks.elementAt(i);

					// If there is a subtrack with the same TRACK_ID, but a different PART_ID, then use this subtrack.
					// Else check for the same FRC
					if (temp.iTrackId == iTrackId && temp.iPartId != iPartId)
					{
						actualSubTrack = temp;
						break;
					}
					else if (temp.iProfile == iProfile){
						tempSet.add(temp);	// Add the sub track to temporary set, if profile is the same
					}
				}

				// If two or more candidates share the profile, the result stays null. The
				// road-type fallback runs only when none of them do.
				if (actualSubTrack == null){
					if (tempSet.size() == 1)
					{
						// There is only one subtrack with the same profile
						actualSubTrack = tempSet.elementAt(0);
					}
					else if (tempSet.size() == 0)
					{
						// No subtracks with the same FRC value. Use same road type
						for (i = 0; i < size; i++)
						{
							SubTrack temp =  pNextSubTracks.elementAt(i);

							// If there is a subtrack with the same TRACK_ID, but a different PART_ID, then use this subtrack.
							// Else check for the same road type
							if (temp.iTrackId == iTrackId && temp.iPartId != iPartId)
							{
								actualSubTrack = temp;
								break;
							}
							else
							{
								// FRC value determines whether this is a Ramp
								if (RoadType.getRoadType(temp.iProfile) == RoadType.getRoadType(iProfile)){
									// tempSet is empty at this point, so it collects only
									// road-type matches.
									tempSet.add(temp);	// Add the sub track to temporary set, if road type is the same
								}
							}
						}
						if (tempSet.size() == 1){
							actualSubTrack = tempSet.elementAt(0);
						}
					}
				}
			}
		}
		return actualSubTrack;
	}
	/**
	 * @return 					HitLocation (if found); otherwise null
	 */
	public HitLocation hit(Location pCurrentPosition, short pCourse, boolean pHitTolerance, int pCurHitPosition) {
		return hit(pCurrentPosition, pCourse, pHitTolerance, pCurHitPosition, false);
	}

	/**
	 *
	 * @param pCurrentPosition	Current position
	 * @param pCourse			Current Position Course
	 * @param pHitTolerance		Use the wider tolerances
	 * @param pCurHitPosition	Index of the patch last hit
	 * @param pHitClosest		Use the closest direction match
	 * @return 					HitLocation (if found); otherwise null
	 */
	public HitLocation hit(Location pCurrentPosition, short pCourse, boolean pHitTolerance, int pCurHitPosition,
			boolean pHitClosest){
		HitLocation hitLoc = null;

		int start;
		// The search starts one segment before the last hit, so a position still in the previous
		// segment is found. A value of 0 or less starts at the first patch.
		if (pCurHitPosition > 0){
			start = pCurHitPosition - 1;
		}
		else
		{
			start = 0;
		}

		// Each segment pairs patches i and i+1, so a subtrack with fewer than two patches is never
		// hit.
		for(short i = (short)start ; i < iSize - 1 ; i++ ){

			Patch currentAgent = iPatches[i];
			Patch nextAgent = iPatches[i+1];

			// The first segment that contains the position decides the result. Later segments are
			// tested only after a failed distance check or an exception.
			if(isInside(pCurrentPosition.getLatitude(), pCurrentPosition.getLongitude(),
					currentAgent.getLeftLat(), currentAgent.getLeftLong(),
					currentAgent.getRightLat(), currentAgent.getRightLong(),
					nextAgent.getLeftLat(), nextAgent.getLeftLong(),
					nextAgent.getRightLat(), nextAgent.getRightLong())){
				try{

					CoOrdDouble curAgentCentreCoord = currentAgent.getCentreCoord();
					CoOrdDouble nextAgentCentreCoord = nextAgent.getCentreCoord();

					//if this road has speedlimit in the trackings direction
					if(iFwdSpeedLimit > 0){
						//check if current pos direction is in the direction of this road
						if(!pHitClosest && SensingDirection(pCourse, currentAgent.getHeading(), pHitTolerance) || pHitClosest && SensingDirectionClosest(pCourse, currentAgent.getHeading())){

							//determine if the user is driving on the center of the road
							double distanceToCentreLine = MathsPlus.ApproxDistanceToCentreLine(pCurrentPosition.getLatitude(), pCurrentPosition.getLongitude(),
									curAgentCentreCoord, nextAgentCentreCoord);
							// With pHitTolerance the distance is not limited, but it is still
							// recorded.
							if (pHitTolerance || distanceToCentreLine <= kActualDistanceThreshold){
								hitLoc  = new HitLocation();
								hitLoc.iTrackID = iTrackId;
								hitLoc.iPartID = iPartId;
								hitLoc.iDistanceCurPosToCentreLine = distanceToCentreLine;
								hitLoc.iProfile = iProfile;
								hitLoc.iAgentPosition = i;
								hitLoc.iDirection = true;
								// A road with no reverse limit is reported as one-way.
								if (iRevSpeedLimit <= 0){
									hitLoc.iOneWay = true;
								}
								hitLoc.iSubTrack = this;
								return hitLoc;
							}
							// The position matched the forward heading but lies too far from the
							// centre line. The reverse check is skipped and the next segment is
							// tried.
							continue;
						}
					}
					//if this road has speedlimit in the opposite tracking direction (two way road)
					if(iRevSpeedLimit > 0){
						//check current direction against opposite track direction
						double oppositeDirectionTrack;
						// Flips the heading, e.g. 270 becomes 90 and 30 becomes 210. A heading of
						// 180 becomes 360, which the angle unwrapping treats the same as 0.
						if(currentAgent.getHeading() > 180) oppositeDirectionTrack = currentAgent.getHeading() - 180;
						else oppositeDirectionTrack = currentAgent.getHeading() + 180;
						if( (!pHitClosest && SensingDirection(pCourse, oppositeDirectionTrack, pHitTolerance)) || (pHitClosest && SensingDirectionClosest(pCourse, oppositeDirectionTrack))){

							//determine if the user is driving on the center of the two way road
							double distanceToCentreLine = MathsPlus.ApproxDistanceToCentreLine(pCurrentPosition.getLatitude(), pCurrentPosition.getLongitude(),
									curAgentCentreCoord, nextAgentCentreCoord);
							if (pHitTolerance || distanceToCentreLine <= kActualDistanceThreshold){
								hitLoc  = new HitLocation();
								hitLoc.iTrackID = iTrackId;
								hitLoc.iPartID = iPartId;
								hitLoc.iDistanceCurPosToCentreLine = distanceToCentreLine;
								hitLoc.iProfile = iProfile;
								hitLoc.iAgentPosition = i;
								hitLoc.iDirection = false;
								hitLoc.iState = 0;
								hitLoc.iSubTrack = this;
								return hitLoc;
							}
							continue;
						}
					}
					// The position lies inside this segment, but no allowed direction matched, so
					// null is returned without trying later segments.
					return null;
				}
				catch(Exception e){
					// The exception is logged and the loop goes on to the next segment.
					Log.e(TAG, "aaa: Exception: " + e.toString());
				}
			}
		}
		return null;
	}
	/**
	 * Unwraps across 0/360 so the difference is at most 180. Example: heading 356 and track 4 make
	 * the track 364, a difference of 8. The bound here is strict.
	 */
	private boolean SensingDirectionClosest( double pHeading, double pTrackAngle ){
		if (pHeading - pTrackAngle > kDegrees180) pTrackAngle += kDegrees360;
		else if (pTrackAngle - pHeading > kDegrees180) pHeading += kDegrees360;

		double diff = Math.abs( pHeading - pTrackAngle );

		return diff < COLLISION_ANGLE_TOLERANCE_FOR_TRACK_TOLERANCE;
	}
	/*
	 * pHeading: Logged data heading
	 * pTrackAngle: Track angle
	 * pHitTolerance: analog with distance sensing
	 */
	private boolean SensingDirection( double pHeading, double pTrackAngle, boolean pHitTolerance ){
		if (pHeading - pTrackAngle > kDegrees180) pTrackAngle += kDegrees360;
		else if (pTrackAngle - pHeading > kDegrees180) pHeading += kDegrees360;

		double diff = Math.abs( pHeading - pTrackAngle );

		// Road type 5 uses the ramp bounds and every other type uses the track bounds.
		return RoadType.getRoadType(iProfile) == RoadType.RAMP ? SensingDirectionRamp( pHitTolerance, diff ) : SensingDirection(pHitTolerance, diff);
	}
	private boolean SensingDirection( boolean pHitTolerance, double pDiff){
		// Both bounds are inclusive, unlike the strict test in SensingDirectionClosest.
		return (!pHitTolerance && pDiff <= COLLISION_ANGLE_TOLERANCE_FOR_ACTUAL_TRACK) ||
				(pHitTolerance && pDiff <= COLLISION_ANGLE_TOLERANCE_FOR_TRACK_TOLERANCE	);
	}
	private boolean SensingDirectionRamp( boolean pHitTolerance, double pDiff){
		return (!pHitTolerance && pDiff <= COLLISION_ANGLE_TOLERANCE_FOR_ACTUAL_RAMP) ||
				(pHitTolerance && pDiff <= COLLISION_ANGLE_TOLERANCE_FOR_RAMP_TOLERANCE);
	}


	/*
	 * Ray casting point-in-polygon test of the position against the quadrilateral
	 * spanned by the left and right points of two consecutive patches
	 */
	private boolean isInside(double pLat,  double pLon,
			int currentAgentLeftiLat, int currentAgentLeftiLong,
			int currentAgentRightiLat, int currentAgentRightiLong,
			int nextAgentLeftiLat, int nextAgentLeftiLong,
			int nextAgentRightiLat, int nextAgentRightiLong) {

		int nvert = 4;

		// The position is truncated to micro-degrees to match the integer units of the patch
		// edges.
		int testx = (int) (pLat * 1E6);
		int testy = (int) (pLon * 1E6);

		// Listing vertices in the order left, right, next right, next left traces the
		// quadrilateral without crossing edges.
		int[] vertx = {currentAgentLeftiLat, currentAgentRightiLat, nextAgentRightiLat, nextAgentLeftiLat};
		int[] verty = {currentAgentLeftiLong, currentAgentRightiLong, nextAgentRightiLong, nextAgentLeftiLong};

		boolean c = false;
		// j trails i and starts at the last vertex, so every edge is tested once, including the
		// closing edge.
		for (int i = 0, j = nvert-1; i < nvert; j = i++) {
			// The && short-circuits, so the division runs only when the edge spans testx. The
			// divisor therefore cannot be zero. The integer division truncates the intercept.
			if ( ((vertx[i]>testx) != (vertx[j]>testx)) &&
					(testy < (verty[j]-verty[i]) * (testx-vertx[i]) / (vertx[j]-vertx[i]) + verty[i]) )
				c = !c;
		}
		return c;
	}

	/**
	 * Throws if the subtrack has no patches.
	 */
	public CoOrdDouble getFirstCentreCoord(){
		return iPatches[0].getCentreCoord();
	}
	public CoOrdDouble getLastCentreCoord(){
		return iPatches[iPatches.length-1].getCentreCoord();
	}
	/**
	 * pPos must lie in 0..size()-1.
	 */
	public CoOrdDouble getCentreCoord(int pPos){
		return iPatches[pPos].getCentreCoord();
	}
	public int size() {
		return iSize;
	}


	/**
	 *
	 * this method checks what type of zone we're dealing
	 * and retrieves the applicable speed limit if available
	 *
	 */
	public ZoneInfo getZoneInfo(int pUTCTime, boolean pDirection){
		// Returns null when the requested direction has no positive limit, or when an exception
		// occurs before answer is set.
		ZoneInfo answer = null;

		try{
			if(pDirection && iFwdSpeedLimit > 0){
				// check type of zone we're dealing with
				if (LoggingSettings.DEBUG) Log.d(TAG, "Subtrack.UID " + iTrackId + " iFwdZoneUID " + (int)iFwdZoneUID);
				// The & 0xFF reads the byte as unsigned, so stored values 128..255 also take this
				// branch. Values below 32 go to the branch below.
				if( (iFwdZoneUID & 0xFF) >= 32 ){
					// we're dealing with a timezone
					if (LoggingSettings.DEBUG) Log.d(TAG,"FWD: iFwdZoneUID: "+(iFwdZoneUID & 0xFF));

					answer = SpeedZoneInfo.getZoneInfo(iFwdZoneUID & 0xFF, pUTCTime,iTrackId/10000000);

					// If getZoneInfo returns null, the exception is caught here and the method
					// returns null.
					if(!answer.isZoneActive){
						//if timezone is not active, use the regular speed limit
						answer.iType = 0;
						answer.iSpeedLimit = iFwdSpeedLimit;
					}

				}
				else{

					answer = new ZoneInfo();
					answer.iSpeedLimit = iFwdSpeedLimit;

					if( iFwdZoneUID == 1 ) {
						// we're dealing with an underbridge
						answer.iType = 3;
					} else
						if( iFwdZoneUID >= 9 && iFwdZoneUID <= 31 ){
							//we're dealing with a weight based zone
							//does the current vehicle fall into that category?
							String vehicleType = User.getLoggedIn().getVehicleType();
							// An exception thrown while reading the vehicle type is caught, and
							// answer keeps the plain limit.
							if( vehicleType.compareTo(MyAccountActivity.VehicleType.TRUCK.toString()) == 0 || vehicleType.compareTo(MyAccountActivity.VehicleType.BUS.toString()) == 0 ){
								answer.iType = 2;
								// The limit is 5 per step above 8: UID 9 gives 5, UID 12 gives 20
								// and UID 31 gives 115.
								answer.iSpeedLimit = (short) (5*(iFwdZoneUID-8));

							}
						}

					if (LoggingSettings.DEBUG) Log.d(TAG,"FWD: normal zone speedlimit: "+answer.iSpeedLimit);

				}

			}
			else if(!pDirection && iRevSpeedLimit > 0){
				//check type of zone we're dealing with
				if((iRevZoneUID & 0xFF) >= 32 ){
					if (LoggingSettings.DEBUG) Log.d(TAG,"REV: iRevZoneUID: "+(iRevZoneUID & 0xFF));
					// we're dealing with a timezone
					answer = SpeedZoneInfo.getZoneInfo(iRevZoneUID & 0xFF, pUTCTime,iTrackId/10000000);

					if(!answer.isZoneActive){
						//if timezone is not active, use the regular speed limit
						answer.iType = 0;
						answer.iSpeedLimit = iRevSpeedLimit;
					}

				}
				else{

					answer = new ZoneInfo();
					answer.iSpeedLimit = iRevSpeedLimit;

					if( iRevZoneUID == 1 ) {
						// we're dealing with an underbridge
						answer.iType = 3;
					} else
						if( iRevZoneUID >= 9 && iRevZoneUID <= 31 ){
							//we're dealing with a weight based zone
							//does the current vehicle fall into that category?
							String vehicleType = User.getLoggedIn().getVehicleType();
							if( vehicleType.compareTo(MyAccountActivity.VehicleType.TRUCK.toString()) == 0 || vehicleType.compareTo(MyAccountActivity.VehicleType.BUS.toString()) == 0 ){
								answer.iType = 2;
								answer.iSpeedLimit = (short) (5*(iRevZoneUID-8));

							}
						}

					if (LoggingSettings.DEBUG) Log.d(TAG,"REV: normal zone speedlimit: "+answer.iSpeedLimit);

				}
			}
		}
		catch(Exception e){
			Log.e(TAG, "subtrack getzoneinfo exception: " + e.toString());
		}
		return answer;
	}
}
