package com.pelvovel.speedalert.dataLayer;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.pelvovel.speedalert.dataLayer.types.RoadType;
import com.pelvovel.speedalert.localmap.SubTrackUID;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * class to hold track data for a square of the map
 *
 */
public class Cell {
	private final String TAG = "CELL";
	
	//	Instance members
	private int iUID;
	/**
	 * Set only by Import and stays 0 until an import reads it.
	 */
	private int iTimestamp;
	public boolean iCheckedOnServer;

	// subtracks - one track is represented by several subtracks
	private Vector<SubTrack> iSubTracks;						

	// hotspot subtracks
	private Vector<HotSpotSubTrack> iHotSpotSubTracks;	

	// hotspots
	private Vector<HotSpot> iHotSpots;

	// pois
	private Vector<POI> iPOIs;

	// Construction/Destruction
	public Cell(int pCellID) {
		// Import rejects data whose leading cell ID differs from this one.
		iUID = pCellID;

		iSubTracks = new Vector<SubTrack>();			// track data - road segments
		iHotSpotSubTracks = new Vector<HotSpotSubTrack>();
		iHotSpots = new Vector<HotSpot>();
		iPOIs = new Vector<POI>();
	} // Cell

	// Access
	public int getUID() {
		return iUID;
	} // getUID

	public int getTimestamp() {
		return iTimestamp;
	} // getTimestamp

	// Internal 
	/**
	 * import cell from data
	 */
	public boolean Import(byte[] pData) {
		// The data layout is: cell ID, timestamp, then count-prefixed lists of subtracks, hotspot
		// subtracks, hotspots and POIs, in that order. Any exception returns false, but items
		// already added stay in the lists, so a failed import can leave the cell partly filled.
		try {
			DataInputStream parcel = new DataInputStream(new ByteArrayInputStream(pData));

			int cellID = parcel.readInt();
			// A mismatched ID returns false before anything has been added.
			if (cellID != iUID) {
				parcel.close();
				return false;
			} // if

			// store timestamp
			iTimestamp = parcel.readInt();

			// read sub tracks
			int lSubTrackCount = parcel.readInt();

			for (int i = 0; i < lSubTrackCount; i++) {
				SubTrack subtrack = new SubTrack(parcel);
				
				// Subtracks with fewer than two points are logged and not added.
				int numberOfPoints = subtrack.size();
				if (numberOfPoints < 2) {
					Log.e(TAG, "cell.import: subtrack " + subtrack.iTrackId + "," + subtrack.iPartId + " size is " + numberOfPoints);
				} // if
				else if (numberOfPoints == 2) {
					// Check that the start and end coordinates are different
					CoOrdDouble firstCoord = subtrack.getFirstCentreCoord();
					CoOrdDouble lastCoord = subtrack.getLastCentreCoord();
					// A two-point subtrack whose ends lie within 0.000001 of each other in both
					// lat and long has no length, so it is dropped.
					if (Math.abs(firstCoord.iLat-lastCoord.iLat) < 0.000001 && 
							Math.abs(firstCoord.iLong-lastCoord.iLong) < 0.000001) {
						Log.e(TAG, "cell.import: subtrack " + subtrack.iTrackId + "," + subtrack.iPartId + "; firstCoord: " + firstCoord.iLat + "," + firstCoord.iLong + " and lastCoord: " + lastCoord.iLat + "," + lastCoord.iLong + " is the same");
						continue;
					}
					else {
						addSubTrack(subtrack);
					}

				} // if
				else {				    
					addSubTrack(subtrack);
				} // else
			} // for

			// Hotspot subtracks, hotspots and POIs are added without any checks.
			int lHotSpotSubTrackCount = parcel.readInt();

			for (int i = 0; i < lHotSpotSubTrackCount; i++) {
				HotSpotSubTrack hotSpotSubTrack = new HotSpotSubTrack(parcel);
				this.addHotSpotSubTrack(hotSpotSubTrack);
			} // for

			int lHotSpotCount = parcel.readInt();

			for (int i = 0; i < lHotSpotCount; i++) {
				HotSpot hotSpot = new HotSpot(parcel);
				this.addHotSpot(hotSpot);
			} // for

			int numberOfPOIs = parcel.readInt();

			for (int i = 0; i < numberOfPOIs; i++) {
				POI poi = new POI(parcel);
				this.addPOI(poi);
			} // for

			parcel.close();
			return true;
		} // try
		catch (IOException e) {
			Log.e(TAG,"Cell.Import: IOException: " + e.toString());
		}
		catch (Exception e) {
			Log.e(TAG,"Cell.Import: Exception : " + e.toString());
		}
		catch (Throwable e) {
			Log.e(TAG,"Cell.Import: Throwable : " + e.toString());
		} // catch

		return false;
	} // Import

//	------------------------------------------------------------------------------
	/**
	 * import cell from local storage
	 */
	public boolean importFromExternalStorage(int pOffset, int pSize, int pTimestamp, Context pContext) {
		// pTimestamp is not used; the timestamp comes from the imported data. A null buffer from
		// FileStore returns false.
		byte[] lCellBuffer;

		// import cell data from file
		lCellBuffer = FileStore.importCell(pOffset, pSize, pContext);
		if (lCellBuffer != null) {
			return Import(lCellBuffer);
		} // if

		return false;
	} // importFromExternalStorage

//	------------------------------------------------------------------------------
	public int getSubTracksCount() {
		return iSubTracks.size(); 
	} // getSubTracksCount

	public void addSubTrack(SubTrack pSubTrack) {
		iSubTracks.add(pSubTrack);
	} // addSubTrack

	public void addHotSpotSubTrack(HotSpotSubTrack pHotSpotSubTrack) {
		iHotSpotSubTracks.add(pHotSpotSubTrack);
	} // addHotSpotSubTrack

	public void addHotSpot(HotSpot pHotSpot) {
		iHotSpots.add(pHotSpot);
	} // addHotSpot

	public void addPOI(POI pPOI) {
		iPOIs.add(pPOI);
	} // addPOI

	//	------------------------------------------------------------------------------
	public Vector<POI> getPOIs() {
		return iPOIs;
	}

//	------------------------------------------------------------------------------
	/**
	 * remove subtrack
	 * @param pSubTrackUID
	 */
	public void removeSubTrack(SubTrackUID pSubTrackUID) {
		SubTrack lSubTrack;
		// Only the first subtrack with matching track and part IDs is removed. The break right
		// after removal also keeps the loop from running past the shrunken vector.
		int lSize = iSubTracks.size();
		for(int i = 0;i < lSize;i++) {
			lSubTrack = iSubTracks.elementAt(i);
			if (lSubTrack.iTrackId == pSubTrackUID.iTrackId &&
					lSubTrack.iPartId == pSubTrackUID.iPartId) {
				iSubTracks.removeElementAt(i);
				break;
			} // if
		} // for
	} // removeSubTrack

	//	------------------------------------------------------------------------------
	/**
	 * get all subtracks that are joined by coordinate and which don't have track UID matching that given
	 * @param pLat
	 * @param pLon
	 * @param pTrackId
	 * @param pPartId
	 * @return vector of subtracks
	 */
	public Vector<SubTrack> getSubTracks(double pLat, double pLon, int pTrackId, short pPartId) {
		// A subtrack joins the point if it has a forward speed limit above 0 and starts there, or
		// a reverse speed limit above 0 and ends there. The continue after each match adds a
		// subtrack at most once.
		Vector<SubTrack> subTracks = new Vector<SubTrack>();

		// Loop through the subtracks in the cell
		SubTrack lSubTrack;
		int lSize = iSubTracks.size();
		for(int i = 0; i < lSize; i++) {
			lSubTrack = iSubTracks.elementAt(i);

			if (lSubTrack.iTrackId == pTrackId &&
					lSubTrack.iPartId == pPartId) {
				// Skip subtrack which track UID equals the one passed in
				continue;
			} // if

			if (lSubTrack.iFwdSpeedLimit > 0) {
				CoOrdDouble waCoOrd = lSubTrack.getFirstCentreCoord();					
				if (Math.abs(waCoOrd.iLat-pLat) < 0.000001 && Math.abs(waCoOrd.iLong-pLon) < 0.000001) {
					subTracks.add(lSubTrack);
					continue;
				} // if
			}
			if (lSubTrack.iRevSpeedLimit > 0) {
				CoOrdDouble waCoOrd = lSubTrack.getLastCentreCoord();					
				if (Math.abs(waCoOrd.iLat-pLat) < 0.000001 && Math.abs(waCoOrd.iLong-pLon) < 0.000001) {
					subTracks.add(lSubTrack);
					continue;
				} // if
			}
		}

		return subTracks;
	} // getSubTracks

	//	------------------------------------------------------------------------------
	public HotSpotSubTrack getHitHotSpotSubTrack(Location pCurrentPosition, short pDirection) {
		// Loop through the hotspot sub tracks
		Enumeration<HotSpotSubTrack> e = iHotSpotSubTracks.elements();
		while (e.hasMoreElements()) {
			HotSpotSubTrack hotSpotSubTrack = e.nextElement();
			if (hotSpotSubTrack.hit(pCurrentPosition, pDirection)) {
				return hotSpotSubTrack;
			} // if
		} // while

		return null;
	} // getHitHotSpotSubTrack
	//	------------------------------------------------------------------------------
	public HotSpotSubTrack getHitHotSpotSubTrack(Location pCurrentPosition, short pDirection, int pTrackId) {
		// Loop through the hotspot sub tracks
		Enumeration<HotSpotSubTrack> e = iHotSpotSubTracks.elements();
		while (e.hasMoreElements()) {
			HotSpotSubTrack hotSpotSubTrack = e.nextElement();
			if (hotSpotSubTrack.iTrackId == pTrackId && hotSpotSubTrack.hit(pCurrentPosition, pDirection)) {
				return hotSpotSubTrack;
			} // if
		} // while

		return null;
	} // getHitHotSpotSubTrack

	//	------------------------------------------------------------------------------
	/**
	 * accumulate the hotspots of the given track beyond the given distance, sorted by distance
	 * @param pHotSpots
	 * @param pTrackId
	 * @param pDistance
	 */
	public void getHotSpots(Vector<HotSpot> pHotSpots, int pTrackId, double pDistance) {
		// loop through the hotspots
		Enumeration<HotSpot> e = iHotSpots.elements();
		while (e.hasMoreElements()) {
			HotSpot hotSpot = e.nextElement();

			// only hotspots related to given track id
			if (hotSpot.iTrackId != pTrackId) {
				continue;	
			}

			// only hotspots beyond distance given
			if (hotSpot.iDistanceToStartOfTrack > pDistance) {
				int size = pHotSpots.size();
				int i;
				for (i = 0; i < size; i++) {
					HotSpot hs = pHotSpots.elementAt(i);
					if (hotSpot.iDistanceToStartOfTrack < hs.iDistanceToStartOfTrack) {
						break;
					} // if
				} // for
				// When no entry is farther, i equals size and the hotspot is appended at the end.
				pHotSpots.insertElementAt(hotSpot, i);
			} // if
		} // while
	} // getHotSpots

//	------------------------------------------------------------------------------
	/**
	 * check for collision with hit
	 */
	public HitLocation hit(Location pCurrentPosition, short pDirection, boolean pHitTolerance) {
		// Passing -1 for both IDs excludes only a subtrack whose IDs are both -1.
		return hitOthers(pCurrentPosition, pDirection, -1, -1, pHitTolerance);
	} // hit

//	------------------------------------------------------------------------------
	public HitLocation hitOthers(Location pCurrentPosition, short pDirection, int pCurrentTrackId, int pCurrentPartId, boolean pHitTolerance) {
		// Among all hit subtracks except the current one, this keeps a single hit, or returns null
		// if nothing is hit. Same road type: the nearer centre line wins. Different types: the
		// distance to the road edge is compared instead, subtracting 12 for type 0, 6 for type 5
		// and 4 otherwise. Example: a kept type 0 hit at 10 gives -2, and a new type 3 hit at 3
		// gives -1, so the type 0 hit stays.
		HitLocation lKeptHitLocation = null;
		// Start looping through the subtracks
		HitLocation lHitLocation;
		SubTrack subTrack;

		// loop through sub tracks
		Enumeration<SubTrack> e = iSubTracks.elements();
		while (e.hasMoreElements()) {
			subTrack = e.nextElement();
			// Null subtracks should never be there so we continue (shouldn't even get there really)
			if (subTrack == null) continue;

			// Both IDs must match to skip, so another part of the current track is still tested.
			if (subTrack.iTrackId == pCurrentTrackId && subTrack.iPartId == pCurrentPartId) {
				continue;
			}

			// Check if we hit
			lHitLocation = subTrack.hit(pCurrentPosition, pDirection, pHitTolerance, 0, true);

			// If not we continue looping
			if (lHitLocation == null) continue;

			// First hit found
			if (lKeptHitLocation == null) {
				// we store that in our local hit location
				lKeptHitLocation = lHitLocation;
				continue;
			} // if

			//There is something already in our local hit location which means that we have hit more than one track 

			if (RoadType.getRoadType(lHitLocation.iProfile) == 
				RoadType.getRoadType(lKeptHitLocation.iProfile)) {

				// they are the same road type so we compare distances
				// and associate with the closest distance to centre line of the track
				if (lHitLocation.iDistanceCurPosToCentreLine < 
					lKeptHitLocation.iDistanceCurPosToCentreLine) {
					lKeptHitLocation = lHitLocation;
				} // if
			} // if
			else {
				// Find distance to edge of the road
				double lDistanceInsideHit;
				double lDistanceInsideHitGpsLocation;
				
				if (RoadType.getRoadType(lKeptHitLocation.iProfile) == RoadType.ROAD) {
					lDistanceInsideHit = 
						lKeptHitLocation.iDistanceCurPosToCentreLine - RoadType.WIDTH_ROAD;
				} // if
				else if (RoadType.getRoadType(lKeptHitLocation.iProfile) == RoadType.RAMP) {
					lDistanceInsideHit = 
						lKeptHitLocation.iDistanceCurPosToCentreLine - RoadType.WIDTH_RAMP;
				} // if
				else {
					lDistanceInsideHit = 
						lKeptHitLocation.iDistanceCurPosToCentreLine - RoadType.WIDTH_SERVICEROAD;
				} // else
				
				if (RoadType.getRoadType(lHitLocation.iProfile) == RoadType.ROAD) {
					lDistanceInsideHitGpsLocation = 
						lHitLocation.iDistanceCurPosToCentreLine - RoadType.WIDTH_ROAD;
				} // if
				else if (RoadType.getRoadType(lHitLocation.iProfile) == RoadType.RAMP) {
					lDistanceInsideHitGpsLocation = 
						lHitLocation.iDistanceCurPosToCentreLine - RoadType.WIDTH_RAMP;
				} // if
				else {
					lDistanceInsideHitGpsLocation = 
						lHitLocation.iDistanceCurPosToCentreLine - RoadType.WIDTH_SERVICEROAD;
				} // else

				// We go for the track with the smaller distance to edge
				if (lDistanceInsideHitGpsLocation < lDistanceInsideHit) {
					lKeptHitLocation = lHitLocation;
				} // if
			} // else
		} // while

		return lKeptHitLocation;
	} // hitOthers

//	------------------------------------------------------------------------------
	public void debug() {
		SubTrack subTrack;
		int size = iSubTracks.size();
		for(int i = 0; i < size; i++) {
			subTrack = iSubTracks.elementAt(i);
		} // for
	} // debug
}
