/*
 * Receives position broadcasts and matches each location to a road sub track by running hit tests
 * of widening scope. The tests start from the current sub track and its intersection node, then
 * move to every loaded cell, each time with strict and then tolerant matching. A successful match
 * sets the current track and derives the speed limit and zone type a few seconds ahead, and a
 * change is broadcast. Every update then tracks hot spots along a separately matched track and
 * POIs near the position, broadcasting what the overlay should show. Speed limit, zone type and
 * failure count are static, while the previous hit, intersection sub tracks, ramps and hot spot
 * and POI lists live on the instance.
 */
package com.pelvovel.speedalert.services;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.pelvovel.speedalert.dataLayer.Cluster;
import com.pelvovel.speedalert.dataLayer.CoOrdDouble;
import com.pelvovel.speedalert.dataLayer.HitLocation;
import com.pelvovel.speedalert.dataLayer.HotSpot;
import com.pelvovel.speedalert.dataLayer.HotSpotSubTrack;
import com.pelvovel.speedalert.dataLayer.IntersectionNode;
import com.pelvovel.speedalert.dataLayer.MathsPlus;
import com.pelvovel.speedalert.dataLayer.POI;
import com.pelvovel.speedalert.dataLayer.SubTrack;
import com.pelvovel.speedalert.dataLayer.ZoneInfo;
import com.pelvovel.speedalert.dataLayer.types.RoadType;
import com.pelvovel.speedalert.localmap.CellInfoDataSource;
import com.pelvovel.speedalert.location.SpeedLimit;
import com.pelvovel.speedalert.location.Track;
import com.pelvovel.speedalert.location.ZoneType;
import com.pelvovel.speedalert.logging.LoggingSettings;
import com.pelvovel.speedalert.receiver.MReceiver;
import com.pelvovel.speedalert.settings.Settings;
import com.pelvovel.speedalert.utils.Current;

import java.util.Enumeration;
import java.util.Vector;

/*=========================================================================================
 * Hit Test service. This service usually receive position change event. If position has been changed
 * it will calculate zone type. It will also hit the current position with any near poi and promote using
 * some picture and sound.
 *
 *========================================================================================
 */
public class HitTestService extends MReceiver {
	private final static String TAG = "HitTestService";

	private static final boolean logging = false;

	CellInfoDataSource cellInfoDataSource;

	/**
	 * Speed limit and zone type last published; set to -1 and 0 when matching is lost for good,
	 * and compared against new values so only changes are broadcast.
	 */
	public static short iCurSpeedLimit;
	public static byte iCurZoneType;
	public static int iCurrentSpeed;


	/**
	 * Candidate values computed in UpdateSpeedLimit before being compared with the current ones.
	 */
	public static short iNewSpeedLimit;
	public static byte iNewZoneType;
	public static short iPrevAgentPos = 0;


	public static boolean poiPlaying;
	/**
	 * Copied from the "UTCTime" extra of each broadcast before hit testing, because the zone
	 * look-ahead passes it to SubTrack.getZoneInfo.
	 */
	private static int iUTCTime = 0;
	/**
	 * Result of the previous doHitTest, or null when it failed; its iState, direction and agent
	 * position steer the next hit.
	 */
	HitLocation prevLocation;

	public static boolean zonePlaying;
	public static boolean isSchoolZoneActive;
	/**
	 * Ramps among the intersection sub tracks, rebuilt each time the current sub track is set;
	 * searched only by tolerant intersection tests.
	 */
	private Vector<SubTrack> iCurrentRamps = new Vector<SubTrack>();
	/**
	 * Sub tracks meeting at the current intersection node, as returned by Cluster.getSubTracks.
	 */
	private Vector<SubTrack> iIntersectionSubTracks = new Vector<SubTrack>();
	// Hot Spots
	private Vector<HotSpot> iHotSpots = new Vector<HotSpot>();
	/**
	 * Hot spots within warning distance ahead; entries move here from iHotSpots in GetNewHotSpot
	 * and are dropped once passed.
	 */
	private Vector<HotSpot> iCurrentHotSpotDisplay = new Vector<HotSpot>();
	/**
	 * With several hot spots shown and no new one, this flag alternates so the displayed entry
	 * advances only on every second update.
	 */
	private boolean iDisplayHotSpot = true;
	/**
	 * Distance along the track up to which hot spots have been fetched; 0 means nothing fetched
	 * since the last reset.
	 */
	private double iLastDistanceRequested = 0;
	/**
	 * Index of the next hot spot to show in the rotation; wrapped to 0 when past the end.
	 */
	private int iHotSpotPositionInVector = 0;
	public static boolean hotspotPlaying;
	/**
	 * Set when a hot spot of type 0 enters the display and cleared when a type 0 or 10 hot spot is
	 * passed or hot spots are reset.
	 */
	public static boolean isSpeedCameraWithinDistance = false;
	/**
	 * Track matched for hot spot lookup, kept apart from the speed limit match; null until one is
	 * accepted.
	 */
	private HotSpotSubTrack currentHotSpotSubTrack = null;
	/**
	 * Track id hit on the previous update while no hot spot track was held; a track is accepted
	 * only when the same id is hit again.
	 */
	private int lastHitHotSpotSubTrackId = 0;
	/**
	 * Consecutive updates on which neither the held hot spot track nor a next part of it was hit.
	 */
	private int failTohitCurrentHotSpotSubTrackCount = 0;
	/**
	 * Two consecutive misses drop the held hot spot track and clear all hot spot state.
	 */
	private final int kHitHotSpotSubTrackThreshold = 2;
	/**
	 * When several hot spots are shown and the first is closer than this, it is shown ahead of the
	 * rotation.
	 */
	private static final int kHotSpotDisplayThreshold = 50;
	// POI
	private Vector<POI> iCurrentPOIDisplay = new Vector<POI>();
	/**
	 * POI equivalents of the hot spot rotation fields, used by DisplayPOIImage.
	 */
	private int iPOIPositionInVector = 0;
	private boolean iDisplayPOI = true;
	/**
	 * A displayed POI closer than this is picked by UpdateCurrentPOIDisplay as the one to show.
	 */
	private final int kPOIDisplayThreshold = 50;

	/**
	 * Consecutive updates on which no hit test succeeded; reset to 0 on any success.
	 */
	private static int iHitTestFailLevel;

	/**
	 * Broadcast actions carrying type, distance and sound extras for the hot spot and POI
	 * overlays.
	 */
	public static final String SPEED_ALERT_HOTSPOT = "com.pelvovel.HotSpotData";
	public static final String SPEED_ALERT_POI = "com.pelvovel.POIData";

	/**
	 * Fail count from which the tolerant hit over all loaded cells is tried; also reused as the
	 * number of sub tracks ramp searches follow (2).
	 */
	private static final int kHitTestFailLevel = 2;
	/**
	 * After 10 consecutive failures the current track is cleared and an error popup is requested.
	 */
	private static final int kHitTestFailLevel2 = 10;

	// factor to convert km/h to m/s
	private static final double kmh_to_metersperseconds = 0.2777777777777778;
	/**
	 * Listens for location update broadcasts.
	 */
	public HitTestService() {
		// Registers for the location update action, so onReceive is called once per position
		// broadcast.
		super("com.mnetgroup.LocationUpdateRequired");
	}
	/**
	 * Receives the event and call the method to hit the current location.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// The broadcast carries the position as a Location parcel, a position-changed flag, the
		// bearing as a short and the UTC time as an int.
		Location newLocation = (Location)intent.getExtras().getParcelable(Location.class.getName());
		boolean positionChange = intent.getExtras().getBoolean("PositionChange");
		short bearing = intent.getExtras().getShort("PositionBearing");
		HitTestService.iUTCTime = intent.getExtras().getInt("UTCTime");
		// position change is true and
		// the agent has been moved without any failure
		if (positionChange){
			// perform hit test on this location
			doHitTest(context, newLocation, bearing);
			if (!zonePlaying) {

			}
		}

		// Log the location and other information.
		Intent dataLogging = new Intent("com.mnetgroup.DataLogging");
		// Sent on every broadcast, whether or not the position changed.
		context.sendBroadcast(dataLogging);
	}

	/**
	 * Hit test and perform event given the position
	 * @param l current position
	 * @param bearing position bearing
	 */
	private void doHitTest(Context context, Location l, short bearing) {
		//if some zone belongs to the vehicle position, send broadcast with new speed limit and zone type
		if (l == null) return;

		if(LoggingSettings.DEBUG)
			Log.d(TAG, "UTCTime: " + iUTCTime + "; Lat,Lon: "+l.getLatitude() + ","+l.getLongitude() + "; ZoneType: " + iCurZoneType + "; SL: " + iCurSpeedLimit + "; CS: " + iCurrentSpeed + "; Direction: "+ bearing);

		// Update active cell
		Cluster.loadCells(l, context);

		// The first attempt is strict; tolerance is widened only if it fails.
		boolean hitTolerance = false;

		// 1st attempt for hit test
		HitLocation location = hit(l, bearing, hitTolerance, this.prevLocation);
		if(LoggingSettings.DEBUG)
			Log.d(TAG, "~Working locally:" + l.getLatitude() + "," + l.getLongitude()
					+ "; Direction:" + bearing + "; ZoneType:" + iCurZoneType
					+ "; SL:" + iCurSpeedLimit + "; CS:" + iCurrentSpeed);

		// failed check for hit test
		if (location == null) {
			// try with bulk hit test - adjacent grid
			hitTolerance = true;
			// Second attempt from the same current sub track with tolerant matching.
			location = hit(l, bearing, hitTolerance, this.prevLocation);
		}

		// iState 1 means the position only lies inside an intersection circle without a sub track,
		// so other tracks are tried only for a real sub track hit.
		if (location != null) {
			if (location.iState != 1) {
				// try with any other hit location - adjacent grid
				HitLocation otherLocation = hitOthers(l, bearing, location.iTrackID, location.iPartID, location.iProfile, location.iDistanceCurPosToCentreLine);
				// hitOthers returns non-null only when another track fits better, and in that case
				// it has already made that track current.
				if (otherLocation != null)
					location = otherLocation;
			}
		} else {
			// Every update without a local hit increments the count, so the thresholds below are
			// reached on consecutive failures.
			iHitTestFailLevel++;

			// Falls back to the three-argument hit, which searches all loaded cells through
			// Cluster instead of following the current sub track.
			if ((iHitTestFailLevel >= 1) || ((iHitTestFailLevel >= 1) && (prevLocation != null && prevLocation.iState == 1)))
			{
				// during failure
				location = hit(l, bearing, false);
				// Tolerant bulk hit from the second consecutive failure, or at once if the
				// previous update was inside an intersection; e.g. a first failure after a normal
				// hit tries strict only.
				if (location == null && (iHitTestFailLevel >= kHitTestFailLevel || ((prevLocation != null) && (prevLocation.iState == 1))))
				{
					// during failure, bulk hit test (adjacent grid)
					location = hit(l, bearing, true);

					if (location == null) {
						if(LoggingSettings.DEBUG)
							Log.d(TAG, "Local Hit Failed");

						// Matching is given up only at 10 consecutive failures; before that the
						// previous speed limit and zone type remain published.
						if(iHitTestFailLevel >= kHitTestFailLevel2) {
							Current.update(Track.class, null);
							Current.update(SubTrack.class, null);
							Current.update(IntersectionNode.class, null);

							// Lost connection with null location
							iCurSpeedLimit = -1;
							// -1 also makes UpdateSpeedLimit fall back to its 60 m look-ahead on
							// the next match.
							iCurZoneType  = 0;
							Current.update(SpeedLimit.class, new SpeedLimit((int) iCurSpeedLimit));
							Current.update(ZoneType.class, new ZoneType(iCurZoneType));

							// ErrorType 2 (out of map) when Cluster reports the area was checked
							// on the server, otherwise ErrorType 1 (lost connection).
							if(Cluster.checkedOnServer())
								displayOutOfMapMessage(context);
							else
								displayLostConnectionMessage(context);

						}
					}
				}
			}
		}
		// one of hit test succeeded
		if (location != null) {
			// Sent on every successful update, not just after an error, so the popup is closed as
			// soon as a match returns.
			dismissErrorMessage(context);
			iHitTestFailLevel = 0;

			// A state 1 result carries no track ids, so while inside an intersection the previous
			// track and speed limit stay published.
			if (location.iState != 1) {
				Current.update(Track.class, Track.create(location.iTrackID, location.iPartID));
				UpdateSpeedLimit(l, location, context);
			}

			if(LoggingSettings.DEBUG){
				Log.d(TAG, "Local Hit Test: " + l.getLatitude() + "," + l.getLongitude()
						+ "; ZoneType: " + iCurZoneType
						+ "; SL: " + iCurSpeedLimit + "; CS: " + iCurrentSpeed
						+ "\n" + "--Hit Locally: subTrack:" + location.iTrackID + ","
						+(int)location.iPartID );
			}

			if (LoggingSettings.DEBUG) 	Log.d(TAG, "iTrackID:" + location.iTrackID + "; iPartID:" + location.iPartID);
		}

		// Hot spots and POIs are updated on every position change, even when hit testing failed,
		// using distances from Settings.
		this.UpdateHotSpots(true , context, l, bearing, Settings.getHotspotDistance());
		this.UpdatePOIs(true, context, l, Settings.getPoiDistance());
		// Stored even when null, so after a failure the next four-argument hit runs without
		// previous context and with agent position 0.
		this.prevLocation = location;
	}


	/**
	 * Determines the zone ahead of the hit location and broadcasts a change of speed limit or zone type.
	 */
	private boolean UpdateSpeedLimit(Location pCurrentPosition, HitLocation pHitLocation, Context context)
	{
		// Default look-ahead in meters when the current speed limit is unknown (0, -1) or 255 and
		// above.
		int nDistanceToWarn = 60;
	
		if ((iCurSpeedLimit > 0) && (iCurSpeedLimit < 255)) {
			// convert Kmph to m/s
			// 3.0 seconds to high speed warning , approximate
			nDistanceToWarn = ((int)(iCurSpeedLimit * 3.0 * kmh_to_metersperseconds)) + 1;
		}

		// Zone of the sub track reached after walking the look-ahead distance along the route, so
		// a change is announced before it is reached.
		ZoneInfo zoneInfo = getCurrentZoneInfo(pCurrentPosition, pHitLocation, nDistanceToWarn, HitTestService.iUTCTime);
		// When no zone is found, nothing is broadcast and the published values stay as they were.
		if (zoneInfo == null)
			Log.e(TAG, "UpdateSpeedLimit: zoneInfo is null");
		else {
			// id the zoneInfo type is equal to school zone
			// determine during school hour state is active or not
			boolean bState = false;
			// For type 1, an inactive zone is published as zone type 0 with the zone's own speed
			// limit, and bState records whether it is active.
			if(zoneInfo.iType == 1) {
				if(zoneInfo.isZoneActive)
					bState = true;
				if(bState == false) {
					iNewZoneType = 0;
					iNewSpeedLimit = zoneInfo.iSpeedLimit;
				}
				else {
					iNewZoneType = zoneInfo.iType;
					iNewSpeedLimit = zoneInfo.iSpeedLimit;
				}
		      } else {
		    	  iNewZoneType = zoneInfo.iType;
		          iNewSpeedLimit = zoneInfo.iSpeedLimit;
		      }
			
			// Broadcast only when zone type or speed limit changes; isSchoolZoneActive is updated
			// only here, on a change.
			if(iNewZoneType != iCurZoneType || iNewSpeedLimit != iCurSpeedLimit)
			{
				iCurZoneType = iNewZoneType;
				iCurSpeedLimit = iNewSpeedLimit;
				isSchoolZoneActive = bState;
				Current.update(SpeedLimit.class, new SpeedLimit((int) iCurSpeedLimit));
				Current.update(ZoneType.class, new ZoneType(iCurZoneType));

				Intent broadcast = new Intent();
				// The fields are a short and a byte, so the extras are stored as short and byte,
				// and receivers must read them with the matching getters.
				broadcast.putExtra("SpeedLimit", iCurSpeedLimit);
				broadcast.putExtra("ZoneType", iCurZoneType);

				broadcast.setAction("com.pelvovel.ZoneTypeSpeedLimit");
				context.sendBroadcast(broadcast);

				if(LoggingSettings.DEBUG) Log.d(TAG, "UpdateSpeedLimit " + iCurSpeedLimit + " " +  iCurZoneType + " " + isSchoolZoneActive);
			}
		}

		// Returns false on every path; doHitTest ignores the result.
		return false;
	}
	
  	/**
  	 * Makes a new intersection node at the coordinate current and loads the sub tracks meeting
  	 * there; reads the current SubTrack, so that must be stored first, as
  	 * setCurrentSubTrackAndIntersectionNodeAndRamps does.
  	 */
  	private void loadIntersectionSubTracksAndRamps(CoOrdDouble pCoord) {
		// set intersection node
		IntersectionNode currentIntersectionNode = new IntersectionNode(pCoord);
		Current.update(IntersectionNode.class, currentIntersectionNode);

		SubTrack currentSubTrack = Current.get(SubTrack.class);
		iIntersectionSubTracks = Cluster.getSubTracks(pCoord.iLat, pCoord.iLong, currentSubTrack.iTrackId, currentSubTrack.iPartId);
	  }

	/**
	 * Makes the hit sub track current, filters ramps out of the intersection sub track list, then
	 * loads the intersection at the sub track's end in the hit direction.
	 */
	private void setCurrentSubTrackAndIntersectionNodeAndRamps(HitLocation pHitLocation) {
		// set current track
		Current.update(SubTrack.class, pHitLocation.iSubTrack);

		// extract the ramps (sub track whose road type is ramp)
		iCurrentRamps.clear();
		// Ramps are selected by the road type derived from each sub track's profile byte.
		for(int i=0; i<iIntersectionSubTracks.size(); i++) {
			SubTrack tempSubTrack = iIntersectionSubTracks.elementAt(i);
			if(RoadType.getRoadType(tempSubTrack.iProfile) == RoadType.RAMP)
				iCurrentRamps.add(tempSubTrack);
		}

		// determine the intersection node coordinate
		CoOrdDouble intersectionNodeCoord = null;
		// Forward travel heads for the last centre coordinate, reverse travel for the first, so
		// the node is always the end being approached.
		if(pHitLocation.iDirection == true)	// first hit in forward direction, intersection node will be the last coordinate
			intersectionNodeCoord = pHitLocation.iSubTrack.getLastCentreCoord();
		else	// first hit in reverse direction, intersection node will be the first coordinate
			intersectionNodeCoord = pHitLocation.iSubTrack.getFirstCentreCoord();

		loadIntersectionSubTracksAndRamps(intersectionNodeCoord);
	}

	/**
	 * Tries each ramp in order and returns the first match: a strict hit close to the centre line,
	 * then up to two connected sub tracks in each direction the ramp has a positive speed limit
	 * for.
	 */
	private HitLocation rampHitTest(Location pCurrentPosition, short pDirection) {
		HitLocation tempLocation = null;
		for(int i=0;i<iCurrentRamps.size();i++) {
			// see whether new Intersection ramp is hit
			SubTrack tempRamp = iCurrentRamps.elementAt(i);
			tempLocation = tempRamp.hit(pCurrentPosition, pDirection, false, 0);

			// A ramp hit farther than 10.0 from the centre line is not accepted, and the search
			// moves on to the sub tracks beyond the ramp.
			if(tempLocation != null && tempLocation.iDistanceCurPosToCentreLine < 10.0) {
				// drift between ONE Map DB and the system position on the ground
				setCurrentSubTrackAndIntersectionNodeAndRamps(tempLocation);
				return tempLocation;
			}

			// see whether a new sub track is hit in foward direction
			if(tempRamp.iFwdSpeedLimit > 0) {
				// kHitTestFailLevel serves here as the number of connected sub tracks to follow
				// (2).
				tempLocation = nextSubTrackHitTest(tempRamp, pCurrentPosition, pDirection, false, true, HitTestService.kHitTestFailLevel);
				if(tempLocation != null)
					return tempLocation;
			}

			// see whether a new subtrack is hit in reverse direction
			if(tempRamp.iRevSpeedLimit > 0) {
				tempLocation = nextSubTrackHitTest(tempRamp, pCurrentPosition, pDirection, false, false, HitTestService.kHitTestFailLevel);
				if(tempLocation != null)
					return tempLocation;
			}
		} // for - Ramps

		return null;
	}

	/**
	 * Works only while an intersection node is current, otherwise returns null. Tries, in order,
	 * up to three following sub tracks, ramps when tolerant, the node circle (state 1) and, when
	 * tolerant, same-profile sub tracks at the node.
	 */
	private HitLocation intersectionHitTest(Location pCurrentPosition, short pDirection, boolean pHitTolerance, HitLocation pPrevHitLocation, boolean pHitNextSubTrack) {
		HitLocation tempLocation = null;

		// check whether we are already inside a intersection node or not
		IntersectionNode currentIntersectionNode = Current.get(IntersectionNode.class);

		if(currentIntersectionNode != null) {
			SubTrack currentSubTrack = Current.get(SubTrack.class);

			// With a previous hit, the following sub tracks are searched only in its direction;
			// otherwise both directions with a positive speed limit are searched.
			if(pHitNextSubTrack == true && pPrevHitLocation != null) {
				// check whether hit any of next three sub tracks
				tempLocation = nextSubTrackHitTest(currentSubTrack, pCurrentPosition, pDirection, pHitTolerance, pPrevHitLocation.iDirection, 3);
				if(tempLocation != null)
					return tempLocation;
			} else {
				// check whether hit any next sub tracks (from current sub track) in forward direction
				if(currentSubTrack.iFwdSpeedLimit > 0) {
					tempLocation = nextSubTrackHitTest(currentSubTrack, pCurrentPosition, pDirection, pHitTolerance, true, 3);
					if(tempLocation != null)
						return tempLocation;
				}
	
				// check whether hit any next sub tracks (from current sub track) in reverse direction
				if(currentSubTrack.iRevSpeedLimit > 0) {
					tempLocation = nextSubTrackHitTest(currentSubTrack, pCurrentPosition, pDirection, pHitTolerance, false, 3);
					if(tempLocation != null)
						return tempLocation;
				}
			}

			// check whether hit any of the ramps
			if(pHitTolerance) {
				// Ramps are checked only in tolerant mode.
				tempLocation = rampHitTest(pCurrentPosition, pDirection);
				if(tempLocation != null)
					return tempLocation;
			}

	        // check whether we are still inside the current intersection node or not
	        if(currentIntersectionNode.isInsideIntersectionCircle(pCurrentPosition)) {
	          tempLocation = new HitLocation();
	          tempLocation.iState = 1;
	          return tempLocation;
	        }

			// check whether new sub track at this intersection node is hit
			if(pHitTolerance) {
				// Strict matching first, then tolerant; the nearest match becomes current.
				tempLocation = intersectionSubTrackHitTest(pCurrentPosition, pDirection, currentSubTrack.iProfile, false);
				if(tempLocation == null)
					tempLocation = intersectionSubTrackHitTest(pCurrentPosition, pDirection, currentSubTrack.iProfile, true);

				if(tempLocation != null)
					setCurrentSubTrackAndIntersectionNodeAndRamps(tempLocation);
			}
		}

		return tempLocation;
	}

	/**
	 * Follows up to pNumberOfNextSubTracks sub tracks chained from pSubTrack and returns the first
	 * one hit, which is made current; returns null if none is hit or the chain ends.
	 */
	private HitLocation nextSubTrackHitTest(SubTrack pSubTrack, Location pCurrentPosition, short pDirection, boolean pHitTolerance, boolean pTrackDirection, int pNumberOfNextSubTracks) {
		SubTrack tempSubTrack = pSubTrack;
		CoOrdDouble prevCoord = null;
		boolean direction = pTrackDirection;

		// prevCoord is the joint being left: the last centre coordinate when moving forward, the
		// first when moving in reverse.
		for(int i=0; i<pNumberOfNextSubTracks; i++) {
			// traverse in current direction
			if(direction)
				prevCoord = tempSubTrack.getLastCentreCoord();
			else
				prevCoord = tempSubTrack.getFirstCentreCoord();

			// get the next subtrack
			tempSubTrack = tempSubTrack.getNextSubTrack(direction);
			// The chain ends, so fewer sub tracks than requested are examined.
			if (tempSubTrack == null)
				break;

			// Agent position 0 is passed because no earlier position on this sub track is known.
			HitLocation tempLocation = tempSubTrack.hit(pCurrentPosition, pDirection, pHitTolerance, 0);
			if(tempLocation != null) {
				setCurrentSubTrackAndIntersectionNodeAndRamps(tempLocation);
				return tempLocation;
			}

			CoOrdDouble firstCoord = tempSubTrack.getFirstCentreCoord();

			// get direction in which the next subtrack will be hit.
			if((Math.abs(firstCoord.iLat - prevCoord.iLat) < 0.000001) && (Math.abs(firstCoord.iLong - prevCoord.iLong) < 0.000001)) {
				direction = true;
				prevCoord = tempSubTrack.getLastCentreCoord();
			} else {
				CoOrdDouble lastCoord = tempSubTrack.getLastCentreCoord();

				if((Math.abs(lastCoord.iLat - prevCoord.iLat) < 0.000001) && (Math.abs(lastCoord.iLong - prevCoord.iLong) < 0.000001)) {
					direction = false;
					prevCoord = tempSubTrack.getFirstCentreCoord();
				} else {
					// track direction unknown, stop searching
					if (LoggingSettings.DEBUG) Log.d(TAG, "nextSubTrackHitTest direction = unknown");
					// Neither end meets the joint, so the next link cannot be oriented.
					break;
				}
			}
		}

		return null;
	}

	/**
	 * Among intersection sub tracks whose profile equals pProfile, returns the hit closest to its
	 * centre line and makes it current; on equal distance the earlier one is kept.
	 */
	private HitLocation intersectionSubTrackHitTest(Location pCurrentPosition, short pDirection, byte pProfile, boolean pHitTolerance) {
		HitLocation tempLocation, nearestLocation = null;

		for(int i=0; i<iIntersectionSubTracks.size(); i++) {
			SubTrack tempSubTrack = iIntersectionSubTracks.elementAt(i);

			// only the sub tracks matching with currentSubTrack profile
			if(tempSubTrack.iProfile == pProfile) {
				tempLocation = tempSubTrack.hit(pCurrentPosition, pDirection, pHitTolerance, 0);
				if(tempLocation != null) {
					// Keeps the hit with the smallest centre-line distance seen so far.
					if(nearestLocation == null)
						nearestLocation = tempLocation;
					else if(tempLocation.iDistanceCurPosToCentreLine < nearestLocation.iDistanceCurPosToCentreLine)
						nearestLocation = tempLocation;
				}
			}
		}

		if(nearestLocation != null)
			setCurrentSubTrackAndIntersectionNodeAndRamps(nearestLocation);

		return nearestLocation;
	}

	/**
	 * First attempt to identify where current position belongs, starting from the current sub track and its intersection node.
	 */
	public HitLocation hit(
			Location pCurrentPosition,
			short pDirection,
			boolean pHitTolerance,
			HitLocation pPrevHitLocation) {

		// Everything here starts from the current sub track, so with none stored the caller must
		// fall back to the all-cells hit, which sets one.
		SubTrack currentSubTrack = Current.get(SubTrack.class);

		if(currentSubTrack == null)
			return null;

		try {
			// check whether we are inside the current intersection node area or not
			boolean hitNextSubTrack = true;

			// After being inside an intersection, the three sub tracks beyond it in the previous
			// direction are tried first; if they fail, the later intersection test searches both
			// directions.
			if(pPrevHitLocation != null && pPrevHitLocation.iState == 1) {
				HitLocation tempLocation = nextSubTrackHitTest(currentSubTrack, pCurrentPosition, pDirection, pHitTolerance, pPrevHitLocation.iDirection, 3);
				if(tempLocation != null) {
					return tempLocation;
				}

				hitNextSubTrack = false;
			}

			//	sub track hit test - even though current position is inside intersection node area
			int agentpos = 0;
			// The previous agent position seeds the sub track hit, presumably so it can continue
			// along the track; 0 without a previous hit.
			if(pPrevHitLocation == null)
				agentpos = 0;
			else
				agentpos = pPrevHitLocation.iAgentPosition;

			// The current sub track is tested even while inside an intersection area.
			HitLocation tempLocation = currentSubTrack.hit(pCurrentPosition, pDirection, pHitTolerance, agentpos);
			if(tempLocation != null)
				// return current sub track hit
				return tempLocation;

			// No previous hit or a normal one: intersection test with the given tolerance.
			// Previous hit inside an intersection: intersection tests only when tolerant, strict
			// and then tolerant; otherwise null.
			if(pPrevHitLocation == null) {
				// check whether we are inside any new intersection node
				tempLocation = intersectionHitTest(pCurrentPosition, pDirection, pHitTolerance, pPrevHitLocation, false);
				if(tempLocation != null)
					return tempLocation;
			} else if(pPrevHitLocation.iState != 1) {
				// check whether we are inside any new intersection node
				tempLocation = intersectionHitTest(pCurrentPosition, pDirection, pHitTolerance, pPrevHitLocation, hitNextSubTrack);
				if(tempLocation != null)
					return tempLocation;
			} else if(pHitTolerance) {	// last resort
				// check whether we are moved to new intersection node without entry into next sub track or not
				tempLocation = intersectionHitTest(pCurrentPosition, pDirection, false, pPrevHitLocation, hitNextSubTrack);
				if(tempLocation != null)
					return tempLocation;

				// Tolerant retry of the intersection test.
				tempLocation = intersectionHitTest(pCurrentPosition, pDirection, true, pPrevHitLocation, hitNextSubTrack);
				if(tempLocation != null)
					return tempLocation;
			}
		} catch (Exception e) {
			// Any exception is reported as a miss, and doHitTest counts it as a failure.
			Log.e(TAG, "DS.Hit1: Exception: " + e.toString());
			return null;
		}

		return null;
	}

	/**
	 * Hit test against all loaded cells.
	 */
	public HitLocation hit(Location pCurrentPosition, short pDirection, boolean pHitTolerance) {
		// Searches every loaded cell through Cluster; a hit resets the current sub track, ramps
		// and intersection node, so later four-argument hits start from it.
		HitLocation bestLocation = null;

		try {
			bestLocation = Cluster.hit(pCurrentPosition, pDirection, pHitTolerance);
			if (bestLocation != null)
				setCurrentSubTrackAndIntersectionNodeAndRamps(bestLocation);
		} catch (Throwable e) {
			// Catches Errors as well as Exceptions, returning null.
			Log.e(TAG, "DS.Hit2: Throwable: " + e.toString());
			bestLocation = null;
		}

		return bestLocation;
	}

	/**
	 * Looks for a better track only when the position is more than 4.0 from the current centre
	 * line. Accepts a service road within its width, or a road after a service road. The road must
	 * be within road width, or its distance beyond 12.0 must be smaller than the current distance
	 * beyond 4.0.
	 */
	public HitLocation hitOthers(
		Location pCurrentPosition,
		short pDirection,
		int pCurrentTrackId,
		int pCurrentPartId,
		byte pCurrentProfile,
		double pDistanceCurPosToCentreLineOfCurrentTrack) {

		try {
		  // At 4.0 or less the current track is kept and null is returned.
		  if(pDistanceCurPosToCentreLineOfCurrentTrack > 4.0)
		  {
			HitLocation location = null;
			// Strict search over other tracks, identified by current track and part ids passed to
			// Cluster.
			location = Cluster.hitOthers(pCurrentPosition, pDirection, pCurrentTrackId, pCurrentPartId, false);

			if(location != null)
			{
				if(RoadType.getRoadType(location.iProfile)== RoadType.SERVICEROAD && location.iDistanceCurPosToCentreLine < RoadType.WIDTH_SERVICEROAD)
					setCurrentSubTrackAndIntersectionNodeAndRamps(location);
				else if(RoadType.getRoadType(location.iProfile)== RoadType.ROAD && RoadType.getRoadType(pCurrentProfile)== RoadType.SERVICEROAD)
				{
					if(location.iDistanceCurPosToCentreLine < RoadType.WIDTH_ROAD)
						setCurrentSubTrackAndIntersectionNodeAndRamps(location);
					else
					{
						// Example: current track at 9.0 gives 5.0 over its margin; a road at 15.0
						// gives 3.0, so if 15.0 is not under RoadType.WIDTH_ROAD the road is
						// chosen since 3.0 < 5.0.
						double diffCurrent = pDistanceCurPosToCentreLineOfCurrentTrack - 4.0;
						double diffOther = location.iDistanceCurPosToCentreLine - 12.0;

						if(diffOther < diffCurrent)
							setCurrentSubTrackAndIntersectionNodeAndRamps(location);
						else
							location = null;
					}
				}
				else
					location	= null;
			}

			// Non-null only when the other track has been made current.
			return location;
		  }
		} catch (Throwable e) {
		  Log.e(TAG, "DS.hitOthers: Throwable: " + e.toString());
		}

		return null;
	}


	/**
	 * Get current zone (speed limit and zone type) given the location.
	 */
	public ZoneInfo getCurrentZoneInfo(Location pCurPos, HitLocation pLocation, double pMetersAheadToWarn, int pUTCTime)
	{
		// Walks forward along the route from the current position, adding centre-point distances
		// until the look-ahead is exceeded, and returns the zone of the sub track where that
		// happens. At the end of the chain it returns the last sub track's zone.
		ZoneInfo zoneInfo = null;
		SubTrack tempSubTrack = Current.get(SubTrack.class);
		// Distances are measured from the actual position, not from the matched centre point.
		CoOrdDouble prevCoord = new CoOrdDouble(pCurPos.getLatitude(), pCurPos.getLongitude());
		double distance = 0.0;

		// Direction and agent position come from the hit location, but the sub track is read from
		// Current, so the hit must already be made current.
		boolean direction = pLocation.iDirection;
		int pos = pLocation.iAgentPosition;

		while(tempSubTrack != null)
		{
			int size;

			size = tempSubTrack.size();

			if(direction) {
				zoneInfo = tempSubTrack.getZoneInfo(pUTCTime, true);
				// Any sub track without zone info stops the look-ahead and returns null.
				if (zoneInfo == null) return null;

				// Forward: points after the agent position, in increasing index order.
				for(int i = pos + 1; i < size; i++) {
					CoOrdDouble coord = tempSubTrack.getCentreCoord(i);
					distance += MathsPlus.ApproxDistanceinMeters(prevCoord.iLat, prevCoord.iLong, coord.iLat, coord.iLong);

					// Example: look-ahead 51 with points 20 apart gives 20, 40, 60, so the walk
					// stops on the third point and this sub track's zone is returned.
					if(distance > pMetersAheadToWarn)
						break;

					prevCoord = coord;
				}
			} else {
				zoneInfo = tempSubTrack.getZoneInfo(pUTCTime, false);
				if (zoneInfo == null) return null;

				// Reverse: the agent position is counted from the far end; e.g. size 10 and pos 3
				// start at index 6 and run down to 0.
				for(int i = size - 2 - pos; i >= 0; i--)
				{
					CoOrdDouble coord = tempSubTrack.getCentreCoord(i);
					distance += MathsPlus.ApproxDistanceinMeters(prevCoord.iLat, prevCoord.iLong, coord.iLat, coord.iLong);

					if(distance > pMetersAheadToWarn)
						break;

					prevCoord = coord;
				}
			}

			// stop if meters ahead to warn reached.
			if(distance > pMetersAheadToWarn)
				return zoneInfo;

			// The look-ahead extends past this sub track, so the walk continues onto the connected
			// one.
			tempSubTrack = tempSubTrack.getNextSubTrack(direction);

			if(tempSubTrack == null) {
				break;
			} else {
				// get direction in which the next subtrack will be hit.
				CoOrdDouble firstCoord = tempSubTrack.getFirstCentreCoord();

				// Same 0.000001 degree end match as nextSubTrackHitTest, using the last walked
				// point as the joint.
				if((Math.abs(firstCoord.iLat - prevCoord.iLat) < 0.000001) && (Math.abs(firstCoord.iLong - prevCoord.iLong) < 0.000001))
					direction = true;
				else {
					CoOrdDouble lastCoord = tempSubTrack.getLastCentreCoord();

					if((Math.abs(lastCoord.iLat - prevCoord.iLat) < 0.000001) && (Math.abs(lastCoord.iLong - prevCoord.iLong) < 0.000001))
						direction = false;
					else
					{
						// track direction unknown
						Log.e(TAG, "getCurrentZoneInfo direction = unknown");
						// The next sub track cannot be oriented, so the zone of the current one is
						// returned.
						break;
					}
				}

				// A following sub track is walked from its start in the travel direction.
				pos = 0;
			}

		}

		return zoneInfo;
	}

	/**
	 * ErrorType 1 on the shared popup action: connection lost.
	 */
	private void displayLostConnectionMessage(Context context)
	{
		Intent broadcast = new Intent();
		broadcast.putExtra("ErrorType", (byte) 1);
		broadcast.setAction("com.pelvovel.ErrorPopup");
		context.sendBroadcast(broadcast);
	}

	/**
	 * ErrorType 2 on the same action: position outside the map.
	 */
	private void displayOutOfMapMessage(Context context)
	{
		Intent broadcast = new Intent();
		broadcast.putExtra("ErrorType", (byte) 2);
		broadcast.setAction("com.pelvovel.ErrorPopup");
		context.sendBroadcast(broadcast);
	}

	/**
	 * Same action with "Connected" true instead of an error type.
	 */
	private void dismissErrorMessage(Context context)
	{
		Intent broadcast = new Intent();
		broadcast.putExtra("Connected", true);
		broadcast.setAction("com.pelvovel.ErrorPopup");
		context.sendBroadcast(broadcast);
	}

	/***********************************************************************************
	 * Hot Spots
	 ***********************************************************************************/
	/**
	 * Reset hotspots
	 * @param context
	 */
	public void ResetHotSpots(Context context)
	{
		// Clears pending and displayed hot spots and the fetch distance.
		ResetHotSpotData();

		if(isSpeedCameraWithinDistance)
			isSpeedCameraWithinDistance = false;
		// Type -1 and distance -1 clear the hot spot overlay.
		updateHotSpotUI(-1, -1, false, context);
		iDisplayHotSpot = true;
	}


	/**
	 * Send command to overhead UI to alter the hot spots parameters
	 * @param type Type of hot spot, set -1 to clear
	 * @param distance Distance
	 * @param playSound Play sound or not
	 * @param context Application context
	 */
	private void updateHotSpotUI(int type, int distance, boolean playSound, Context context){
        // Extras: int type (-1 clears), int distance, boolean sound.
        Intent broadcast = new Intent(HitTestService.SPEED_ALERT_HOTSPOT);
        broadcast.putExtra("type", type);
        broadcast.putExtra("distance", distance);
        broadcast.putExtra("sound", playSound);
        context.sendBroadcast(broadcast);
	}

	/**
	 * Keeps hot spots along pTrackId up to date. It fetches from iLastDistanceRequested on,
	 * refreshes and prunes the display list, and adds at most one new hot spot. It then refreshes
	 * the overlay and returns true when a new one was added.
	 */
	private boolean UpdateHotSpots(int pTrackId, boolean pGetNewHotSpot, int pWarningDistance, Context context)
	{
		boolean playHotSpotSound = false;

		try
		{
			// Reads the held hot spot track, so callers call this only after it is set.
			int currentPosDistanceToStartOfTrack = (int) currentHotSpotSubTrack.iDistanceToStartOfTrackFromLastHit;

			if(LoggingSettings.DEBUG)
				Log.d(TAG, "UpdateHotSpots: currentPosDistanceToStartOfTrack:" + currentPosDistanceToStartOfTrack);

			if(currentPosDistanceToStartOfTrack > 0)
			{
				// First fetch after a reset reaches 20 past the current distance, e.g. 300 becomes
				// 320.
				if(iLastDistanceRequested == 0)
					iLastDistanceRequested = currentPosDistanceToStartOfTrack + 20;

				// Cluster fills iHotSpots for the track; the distance of the last element then
				// becomes the next request point.
				Cluster.getHotSpots(iHotSpots, pTrackId, iLastDistanceRequested);

				if(iHotSpots.size() > 0)
				{
					HotSpot hs = iHotSpots.lastElement();
					iLastDistanceRequested = hs.iDistanceToStartOfTrack;
				}

				// && binds tighter than ||: runs when either list has entries.
				if(iHotSpots != null&& iHotSpots.size() > 0 || iCurrentHotSpotDisplay != null && iCurrentHotSpotDisplay.size() > 0)
				{
					int position = UpdateCurrentHotSpotDisplay(currentPosDistanceToStartOfTrack, pWarningDistance);

					int hotspotType = -1;
					// A new hot spot is taken only if none of the shown ones was picked, so at
					// most one is added per update.
					if(pGetNewHotSpot && position == -1)
					{
						hotspotType = GetNewHotSpot(currentPosDistanceToStartOfTrack, pWarningDistance);

						if(hotspotType != -1)
						{
							// New hot spots are appended, so the last index is the one just added.
							position = iCurrentHotSpotDisplay.size() - 1;

							// fixed speed camera
							if(hotspotType == 0)
								isSpeedCameraWithinDistance = true;
						}
					}

					// Sound plays only on the update that adds a hot spot.
					if(hotspotType != -1)
					{
						playHotSpotSound = true;
					}

					DisplayHotSpotImage(position, playHotSpotSound, context);
				}
			}
			else
			{
				// sub track is not loaded or not processed a position yet (i.e. doesn't know current position on sub track)
				if(LoggingSettings.DEBUG)
					Log.d(TAG, "UpdateHotSpots: SubTrack is not loaded or not processed yet.");
			}

			if(LoggingSettings.DEBUG)
				Log.d(TAG, "~UpdateHotSpot");
		}
		catch(Exception e)
		{
			Log.e(TAG, "UpdateHotSpots: Exception: " + e.toString());
		}

		return playHotSpotSound;
	}


		/**
		 * Chooses what the overlay shows: a single entry always, a picked position when given,
		 * otherwise entries in turn on alternate updates; an empty list clears it.
		 */
		private void DisplayHotSpotImage(int pPosition, boolean pPlaySound, Context context)
		{
			try
			{
				if(iCurrentHotSpotDisplay == null)
				{
					iHotSpotPositionInVector = 0;
					updateHotSpotUI(-1, -1, pPlaySound, context);
					iDisplayHotSpot = true;
				}
				else
				{
					int hotSpotDisplaySize = iCurrentHotSpotDisplay.size();

					// A single hot spot is shown on every update with its distance refreshed.
					if(hotSpotDisplaySize == 1)
					{
						// only 1 hotspot in the range
						HotSpot hotSpot = iCurrentHotSpotDisplay.elementAt(0);

						if(LoggingSettings.DEBUG)
							Log.d(TAG, "one hotspot in range: hotSpot.iType:" + hotSpot.iType + "; hotSpot.iDistanceToStartOfTrack:" + hotSpot.iDistanceToStartOfTrack + "; hotSpot.iDistanceToCurrentPosition:" + hotSpot.iDistanceToCurrentPosition + "; hotSpot.iCoord:" + hotSpot.iCoord.iLat + "," + hotSpot.iCoord.iLong);

						// The distance is truncated to int for the broadcast.
						updateHotSpotUI(hotSpot.iType, (int)hotSpot.iDistanceToCurrentPosition, pPlaySound, context);
						iDisplayHotSpot = true;
					}
					else if(hotSpotDisplaySize > 1)
					{
						// more than one hotspot in the range
						if(pPosition >= 0)
						{
							// located new hot spot
							HotSpot hotspotDisplay =  iCurrentHotSpotDisplay.elementAt(pPosition);

							if(LoggingSettings.DEBUG)
								Log.d(TAG, "more than one hotspot in range, position >= 0: total hotspot: " + hotSpotDisplaySize + "; pos: " + pPosition + "; type: " + hotspotDisplay.iType + "; distance: "  + hotspotDisplay.iDistanceToCurrentPosition + "; iCoord:" + hotspotDisplay.iCoord.iLat + "," + hotspotDisplay.iCoord.iLong);

							updateHotSpotUI(hotspotDisplay.iType, (int)hotspotDisplay.iDistanceToCurrentPosition, pPlaySound, context);
							iDisplayHotSpot = true;
							iHotSpotPositionInVector = pPosition + 1;
						}
						else if(iDisplayHotSpot)
						{
							// Wraps the rotation, since entries may have been removed since the
							// last index was stored.
							if(iHotSpotPositionInVector >= hotSpotDisplaySize)
								iHotSpotPositionInVector = 0;

							HotSpot hotspotDisplay =  iCurrentHotSpotDisplay.elementAt(iHotSpotPositionInVector);

							if(LoggingSettings.DEBUG)
								Log.d(TAG, "more than one hotspot in range, iDisplayHotSpot = true: total hotspot: " + hotSpotDisplaySize + "; pos: " + iHotSpotPositionInVector + "; type: " + hotspotDisplay.iType + "; distance: "  + hotspotDisplay.iDistanceToCurrentPosition + "; iCoord:" + hotspotDisplay.iCoord.iLat + "," + hotspotDisplay.iCoord.iLong);

							updateHotSpotUI(hotspotDisplay.iType, (int)hotspotDisplay.iDistanceToCurrentPosition, pPlaySound, context);

							// Advances to the next entry and skips the following update, e.g. with
							// three entries: show 0, skip, show 1, skip, show 2.
							iHotSpotPositionInVector++;
							iDisplayHotSpot = false;
						}
						else
						{
							if(LoggingSettings.DEBUG)
								Log.d(TAG, "more than one hotspot in range: "
										+ "total hotspot: "+ hotSpotDisplaySize +"; will be displayed in next pos change ..."); 

							// Re-arms the rotation without sending anything, so the previous
							// overlay stays.
							iDisplayHotSpot = true;
						}
					}
					else
					{
						// no hotspot is in the range
						if(LoggingSettings.DEBUG)
							Log.d(TAG, "no hotspot in range"); 

						// Nothing in range: clear the overlay and restart the rotation.
						updateHotSpotUI(-1, -1, pPlaySound, context);

						iHotSpotPositionInVector = 0;
						iDisplayHotSpot = true;
					}
				}
			}
			catch(Exception e)
			{
				Log.e(TAG, "DisplayHotspotImage: Exception: " + e.toString());
			}
			
			if(LoggingSettings.DEBUG)
				Log.d(TAG, "~DisplayHotSpotImage");

		}


	/**
	 * Reads iHotSpots from the front: drops hot spots at or behind pCurrentDistance and stops at
	 * the first one ahead. That one moves to the display when closer than pWarningDistance, and
	 * its type is returned, otherwise -1.
	 */
	private int GetNewHotSpot(float pCurrentDistance, int pWarningDistance)
	{
		int type = -1;

		if(iHotSpots != null)
		{
			// Stops early on the first hot spot ahead, so the list is read as ordered by distance
			// along the track.
			while(iHotSpots.size() > 0)
			{
				HotSpot hotSpot =  iHotSpots.firstElement();

				if(hotSpot.iDistanceToStartOfTrack > pCurrentDistance)
				{
					float difference = hotSpot.iDistanceToStartOfTrack - pCurrentDistance;

					// Example: current 500 and warning 300; a hot spot at 750 is 250 ahead and
					// moves, while one at 900 is 400 ahead and stays, giving -1.
					if(difference < pWarningDistance)
					{
						hotSpot.iDistanceToCurrentPosition = difference;
						iCurrentHotSpotDisplay.addElement(hotSpot);

						iHotSpots.removeElementAt(0);

						if(LoggingSettings.DEBUG)
							Log.d(TAG, "hotSpot.iType:" + hotSpot.iType + "; hotSpot.iDistanceToStartOfTrack:" + hotSpot.iDistanceToStartOfTrack + "; hotSpot.iDistanceToCurrentPosition:" + hotSpot.iDistanceToCurrentPosition);

						type = hotSpot.iType;
					}

					// Exits after the first hot spot ahead either way.
					break;
				}
				else
					iHotSpots.removeElementAt(0);
			}
		}

		return type;
	}


	/**
	 * Updates the distances of the displayed hot spots and drops the ones already passed.
	 * @return 0 if the first of several displayed hot spots is close enough to be shown, otherwise -1
	 */
	private int UpdateCurrentHotSpotDisplay(float pCurrentDistance, int hsWarningDistance)
	{
		// Removes passed hot spots and refreshes the distance of those within warning distance;
		// returns 0 when several are shown and the first is under 50 away, else -1.
		if(iCurrentHotSpotDisplay != null)
		{
			for(int pos = 0; pos < iCurrentHotSpotDisplay.size();)
			{

				HotSpot currentHotSpotDisplay = iCurrentHotSpotDisplay.elementAt(pos);

				float difference = currentHotSpotDisplay.iDistanceToStartOfTrack - pCurrentDistance;

				// already crossed
				if(difference <= 0)
				{
					// fixed speed camera or black spot
					if(currentHotSpotDisplay.iType == 0 || currentHotSpotDisplay.iType == 10)
						isSpeedCameraWithinDistance = false;

					// No increment after removal, because the next element has shifted into this
					// index.
					iCurrentHotSpotDisplay.removeElementAt(pos);
					continue;
				}

				// Outside warning distance the stored distance is left unchanged.
				if(difference < hsWarningDistance)
				{
					currentHotSpotDisplay.iDistanceToCurrentPosition = difference;
				}
				pos++;
			}
		}

		// With a single hot spot, -1 is returned and DisplayHotSpotImage shows it directly.
		if(iCurrentHotSpotDisplay != null && iCurrentHotSpotDisplay.size() > 1)
		{
			HotSpot hotspot = iCurrentHotSpotDisplay.firstElement();

			if(hotspot.iDistanceToCurrentPosition < kHotSpotDisplayThreshold)
				return 0;
		}

		return -1;
	}

	/**
	 * Empties both hot spot lists and resets the fetch distance, so the next fetch starts again at
	 * current distance + 20.
	 */
	private void ResetHotSpotData()
	{
		if(iHotSpots != null)
			iHotSpots.removeAllElements();

		if(iCurrentHotSpotDisplay != null)
			iCurrentHotSpotDisplay.removeAllElements();

		iLastDistanceRequested = 0;
	}


	/**
	 * Keeps a matched hot spot track. It hits the held track, then another part of the same track,
	 * and after two misses resets. Without a held track it accepts a new one only after two
	 * consecutive hits on the same id. The result is false on every path.
	 */
	private boolean UpdateHotSpots(boolean pGetNewHotSpot, Context context, Location location, short pHeading, int warningDistance)
	{
		boolean playSound = false;

		// doHitTest always passes true.
		if(pGetNewHotSpot)
		{

			if(currentHotSpotSubTrack != null)
			{
				// A hit refreshes the held track's distance to start, which the inner
				// UpdateHotSpots reads.
				boolean hit = currentHotSpotSubTrack.hit(location, pHeading);

				if(hit)
				{
					failTohitCurrentHotSpotSubTrackCount = 0;

					if(LoggingSettings.DEBUG)
						Log.d(TAG, "currentHotSpotSubTrack " + currentHotSpotSubTrack.iTrackId + " " + currentHotSpotSubTrack.iPartId + " " + currentHotSpotSubTrack.iCurrentAgentPosition + " " + currentHotSpotSubTrack.iDistanceToStartOfSubTrackFromCurrentAgent + " " + currentHotSpotSubTrack.iDistanceToStartOfTrackFromLastHit);

					UpdateHotSpots(currentHotSpotSubTrack.iTrackId, pGetNewHotSpot, warningDistance, context);

				}
				else
				{
					// The next part of the same track id is searched, so moving along one track
					// keeps its fetched hot spots.
					HotSpotSubTrack nextHotSpotSubTrack = Cluster.getHitHotSpotSubTrack(location, pHeading, currentHotSpotSubTrack.iTrackId);
					if(nextHotSpotSubTrack != null)
					{
						if(LoggingSettings.DEBUG)
						Log.d(TAG, "nextHotSpotSubTrack " + nextHotSpotSubTrack.iTrackId + " " + nextHotSpotSubTrack.iPartId + " " + nextHotSpotSubTrack.iCurrentAgentPosition + " " + nextHotSpotSubTrack.iDistanceToStartOfSubTrackFromCurrentAgent + " " + nextHotSpotSubTrack.iDistanceToStartOfTrackFromLastHit);

						currentHotSpotSubTrack = nextHotSpotSubTrack;

						UpdateHotSpots(currentHotSpotSubTrack.iTrackId, pGetNewHotSpot, warningDistance, context);
					}
					else
					{
						// Misses count only when no part of the held track is found.
						failTohitCurrentHotSpotSubTrackCount++;
						if(LoggingSettings.DEBUG)
							Log.d(TAG, "failTohitCurrentHotSpotSubTrackCount " + failTohitCurrentHotSpotSubTrackCount);

						// On the second consecutive miss everything is cleared and the overlay
						// hidden; the block below then looks for a new track on this same update.
						if(failTohitCurrentHotSpotSubTrackCount >= kHitHotSpotSubTrackThreshold)
						{
							if(LoggingSettings.DEBUG)
								Log.d(TAG, "reset hotspots");

							ResetHotSpots(context);

							currentHotSpotSubTrack = null;
							failTohitCurrentHotSpotSubTrackCount = 0;
						}
					}
				}
			}

			if(currentHotSpotSubTrack == null)
			{
				HotSpotSubTrack newHotSpotSubTrack = Cluster.getHitHotSpotSubTrack(location, pHeading);

				if(newHotSpotSubTrack != null)
				{
					// a track is only used once it has been hit twice in a row
					if(newHotSpotSubTrack.iTrackId == lastHitHotSpotSubTrackId)
					{
						if(LoggingSettings.DEBUG)
							Log.d(TAG, "newHotSpotSubTrack " + newHotSpotSubTrack.iTrackId + " " + newHotSpotSubTrack.iCurrentAgentPosition + " " + newHotSpotSubTrack.iDistanceToStartOfSubTrackFromCurrentAgent + " " + newHotSpotSubTrack.iDistanceToStartOfTrackFromLastHit);

						// Resetting to 0 means a later new track needs two hits again.
						lastHitHotSpotSubTrackId = 0;
						currentHotSpotSubTrack = newHotSpotSubTrack;

						UpdateHotSpots(currentHotSpotSubTrack.iTrackId, pGetNewHotSpot, warningDistance, context);
					}
					else
					{
						if (LoggingSettings.DEBUG)
							Log.d(TAG, "FIRST HIT newHotSpotSubTrack " + newHotSpotSubTrack.iTrackId + " " + newHotSpotSubTrack.iCurrentAgentPosition + " " + newHotSpotSubTrack.iDistanceToStartOfSubTrackFromCurrentAgent + " " + newHotSpotSubTrack.iDistanceToStartOfTrackFromLastHit);

						// First sighting only; the same id must be hit on the next update with no
						// held track.
						lastHitHotSpotSubTrackId = newHotSpotSubTrack.iTrackId;
					}
				}
				else if(LoggingSettings.DEBUG)
					Log.d(TAG, "failTohitANYHotSpotSubTrack");
			}

		}

		return playSound;
	}



	/***********************************************************************************
	 * POI
	 ***********************************************************************************/


	private boolean UpdatePOIs(boolean pGetNewPOI, Context context, Location location, int warningDistance)
	{
		boolean playSound = false;
		// Runs while POI cells are loaded or POIs are shown, so the overlay is cleared once the
		// last shown POI leaves range.
		if(Cluster.iPOICells != null && Cluster.iPOICells.size() > 0 || iCurrentPOIDisplay != null && iCurrentPOIDisplay.size() > 0)
		{
			int position = UpdateCurrentPOIDisplay(location.getLatitude(), location.getLongitude(), warningDistance);
			// A new POI is looked for only when no shown POI is close enough to be picked.
			if(pGetNewPOI && position == -1)
			{
				int poiType = GetNewPOI(location.getLatitude(), location.getLongitude(), warningDistance);

				if(poiType != -1) {
					// New POIs are appended, so the last index is the one just added.
					position = iCurrentPOIDisplay.size() - 1;
					playSound = true;
				}
			}

			// The overlay is refreshed on each update where the condition above holds.
			DisplayPOIImage(position, playSound, context);
		}

		return playSound;
	}

	private void updatePOIUI(int type, int distance, boolean playSound, Context context){
        // Same extras as the hot spot overlay, sent on the POI action.
        Intent broadcast = new Intent(HitTestService.SPEED_ALERT_POI);
        broadcast.putExtra("type", type);
        broadcast.putExtra("distance", distance);
        broadcast.putExtra("sound", playSound);
        context.sendBroadcast(broadcast);
	}

	/**
	 * Same choice as DisplayHotSpotImage, but showing a POI clears the flag, so the next
	 * multi-entry update only re-arms it.
	 */
	private void DisplayPOIImage(int pPosition, boolean playSound, Context context)
	{
		try
		{
			if(iCurrentPOIDisplay == null)
			{
				iPOIPositionInVector = 0;
				updatePOIUI(-1, -1, playSound, context);
				iDisplayPOI = true;
			}
			else
			{
				int poiDisplaySize = iCurrentPOIDisplay.size();

				if(poiDisplaySize == 1)
				{
					// only 1 POI in the range
					POI poi =  iCurrentPOIDisplay.elementAt(0);

					if(LoggingSettings.DEBUG)
						Log.d(TAG, "one POI in range: poi.iType:" + poi.iType + "; poi.iDistanceToCurrentPosition:" + poi.iDistanceToCurrentPosition);

					updatePOIUI(poi.iType, (int)poi.iDistanceToCurrentPosition, playSound, context);
					// Unlike the hot spot case, the flag is cleared even for a single POI.
					iDisplayPOI = false;
				}
				else if(poiDisplaySize > 1)
				{
					// more than one POI in the range
					if(pPosition >= 0)
					{
						// located new POI
						POI poi =  iCurrentPOIDisplay.elementAt(pPosition);

						if(LoggingSettings.DEBUG)
							Log.d(TAG, "more than one POI in range, position >= 0: total POI: " + poiDisplaySize + "; pos: " + pPosition + "; type: " + poi.iType + "; distance: "  + poi.iDistanceToCurrentPosition);

						updatePOIUI(poi.iType, (int)poi.iDistanceToCurrentPosition, playSound, context);
						iDisplayPOI = false;
						// The rotation continues after the newly shown POI.
						iPOIPositionInVector = pPosition + 1;
					}
					else if(iDisplayPOI)
					{
						// Wraps, since out-of-range POIs may have been removed.
						if(iPOIPositionInVector >= poiDisplaySize)
							iPOIPositionInVector = 0;

						POI poi =  iCurrentPOIDisplay.elementAt(iPOIPositionInVector);

						if(LoggingSettings.DEBUG)
							Log.d(TAG, "more than one POI in range, iDisplayPOI = true: total POI: " + poiDisplaySize + "; pos: " + iPOIPositionInVector + "; type: " + poi.iType + "; distance: "  + poi.iDistanceToCurrentPosition);

						updatePOIUI(poi.iType, (int)poi.iDistanceToCurrentPosition, playSound, context);

						iPOIPositionInVector++;
						iDisplayPOI = false;
					}
					else
					{
						if(LoggingSettings.DEBUG)
							Log.d(TAG, "more than one POI in range: "
									+ "total POI: "+ poiDisplaySize +"; will be displayed in next pos change ...");

						// Skips this update and shows the next entry on the following one.
						iDisplayPOI = true;
					}
				}
				else
				{
					// no POI in the range
					updatePOIUI(-1, -1, playSound, context);

					iPOIPositionInVector = 0;
					iDisplayPOI = true;
				}
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, "AnimatePOI: Exception: " + e.toString());
		}
		
		if(LoggingSettings.DEBUG)
			Log.d(TAG, "~DisplayPOIImage");
	}

	/**
	 * Scans every POI cell for the nearest POI that is closer than warningDistance and within its
	 * own radius. It moves that POI out of its cell into the display list and returns its type, or
	 * -1 if none or on an exception.
	 */
	public int GetNewPOI(double pLat, double pLong, int warningDistance)
	{
		int poiType = -1;

		try
		{
			int cellID = -1, pos = -1;
			// Starting at the warning distance means only POIs strictly closer can be chosen.
			double nearestPOIDistance = warningDistance;

			if(Cluster.iPOICells != null)
			{
				Enumeration<Integer> e = Cluster.iPOICells.keys();
				while(e.hasMoreElements())
				{
					Integer currCellID = e.nextElement();

					Vector<POI> currCell = Cluster.iPOICells.get(currCellID);

					if(currCell != null)
					{
						int poiSize = currCell.size();

						for(int i = 0; i < poiSize; i++)
						{
							POI currPOI = currCell.elementAt(i);
							CoOrdDouble currPOICentrePoint = currPOI.iCentrePoint;

							double distance = MathsPlus.ApproxDistanceinMeters(currPOICentrePoint.iLat, currPOICentrePoint.iLong, pLat, pLong);

							// Both limits apply: e.g. with a 200 warning distance, a POI 150 away
							// with radius 100 is skipped.
							if(distance < nearestPOIDistance && distance <= currPOI.iRadius)
							{
								nearestPOIDistance = distance;
								cellID = currCellID;
								pos = i;

								if(LoggingSettings.DEBUG)
									Log.d(TAG, "Type: " + currPOI.iType +"; Lat:" + currPOICentrePoint.iLat + ",Lon:" + currPOICentrePoint.iLong + "; cellID:" + cellID + "; Distance:" + distance);
							}
						}
					}
				}
			}

			// Cell id and index are both set together, so either check alone would do.
			if(cellID != -1 && pos != -1)
			{
				Vector<POI> poiCell = Cluster.iPOICells.get(cellID);
				POI poiDisplay =  poiCell.elementAt(pos);

				if(poiDisplay != null)
				{
					poiDisplay.iDistanceToCurrentPosition = (float)nearestPOIDistance;
					iCurrentPOIDisplay.addElement(poiDisplay);

					poiType = poiDisplay.iType;
				}

				// Removal from its cell keeps the POI from being found again until
				// UpdateCurrentPOIDisplay returns it through Cluster.addPOI.
				poiCell.removeElementAt(pos);
				if(LoggingSettings.DEBUG)
					Log.d(TAG, "POI: removed from cellID " + cellID);
			}

		}
		catch (Exception e)
		{
			Log.e(TAG, "GetNewPOI: Exception: " + e.toString());
		}        
		return poiType;
	}	


	/**
	 * Refreshes distances of shown POIs, returns out-of-range ones to their cells and gives the
	 * index of the nearest one under 50, or -1.
	 */
	public int UpdateCurrentPOIDisplay(double pLat, double pLong, int warningDistance)
	{
		// Starts above the 50 threshold, so any POI that passes the threshold can win.
		double nearestPOIDistance = 1000;
		int position = -1;

		try
		{
			for(int i = 0; i < iCurrentPOIDisplay.size();)
			{
				POI tempPOI = iCurrentPOIDisplay.elementAt(i);

				double distance = MathsPlus.ApproxDistanceinMeters(tempPOI.iCentrePoint.iLat, tempPOI.iCentrePoint.iLong, pLat, pLong);

				// A POI stays shown only while within both the warning distance and its own
				// radius.
				if(distance <= warningDistance && distance <= tempPOI.iRadius)
				{
					tempPOI.iDistanceToCurrentPosition = (float)distance;
					// Example: shown POIs at 30 and 45 pick the one at 30; one at 60 stays shown
					// but is not picked.
					if(distance < kPOIDisplayThreshold && distance < nearestPOIDistance)
					{
						nearestPOIDistance = distance;
						position = i;
					}

					i++;
				}
				else
				{
					if(LoggingSettings.DEBUG)
						Log.d(TAG, "poitype:" + tempPOI.iType + "; distance:" + (float)distance + "; coord:" + tempPOI.iCentrePoint.iLat + "," + tempPOI.iCentrePoint.iLong + "; radius:" + (int)tempPOI.iRadius);

					// out of range: hand the POI back to its cell
					Cluster.addPOI(tempPOI);

					// No increment after removal, because the next element has shifted into index
					// i.
					iCurrentPOIDisplay.removeElementAt(i);
				}
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "UpdateCurrentPOIDisplay: Exception: " + e.toString());
		}
		
		// -1 also results when an exception interrupts the loop after a pick; the picked index is
		// kept if one was found before it.
		return position; 
	}
}
