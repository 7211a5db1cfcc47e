/*
 * Keeps the 3x3 block of map cells around the current position in memory and answers road and
 * hot-spot queries by asking every loaded cell. loadCells turns a location into a grid cell ID,
 * evicts loaded cells outside the new block, and fills in missing ones through addCell. addCell
 * imports any locally stored bytes and starts a GetCell request, and updateCell later swaps in or
 * confirms the server's version. All state is static and shared: iCells holds the cells and
 * iPOICells their POI lists, and entries are added and removed from both together.
 */
package com.pelvovel.speedalert.dataLayer;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.pelvovel.speedalert.dataLayer.types.RoadType;
import com.pelvovel.speedalert.localmap.CellInfo;
import com.pelvovel.speedalert.localmap.CellInfoDataSource;
import com.pelvovel.speedalert.logging.LoggingSettings;
import com.pelvovel.speedalert.messages.request.GetCell;
import com.pelvovel.speedalert.messages.request.GetCellTimer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Cluster
{
    /**
     * POI lists keyed by cell ID; a cell appears here only if it had at least one POI when added,
     * and its entry is dropped whenever the cell is evicted or cleared.
     */
    public static Hashtable<Integer, Vector<POI>> iPOICells = new Hashtable<Integer, Vector<POI>>();
    private static final String TAG = "CLUSTER";
    private static final boolean logging = false;

    /**
     * The nine IDs of the 3x3 block around iCellID, rebuilt on each cell change and used only to
     * decide which loaded cells to evict.
     */
    private static Vector<Integer> iCellIDs = new Vector<Integer>(9);
    /**
     * Eviction candidates are collected first and removed in a second pass, so the key enumeration
     * of iCells is not walked while the table is changing.
     */
    private static Vector<Integer> cellsToBeRemoved = new Vector<Integer>(3);

    /**
     * Loaded cells keyed by cell ID; every query method iterates over all of them in Hashtable
     * order, which is not spatial order.
     */
    private static Hashtable<Integer, Cell> iCells = new Hashtable<Integer, Cell>();
    /**
     * Cell the position was in at the last successful change; -1 matches no real ID (IDs are never
     * negative), so the next loadCells always reloads.
     */
    private static int iCellID = -1;

    /**
     * Grid origin in arc seconds: iClusterLeft is subtracted from the absolute longitude and
     * iClusterTop from the absolute latitude.
     */
    public final static int iClusterLeft = 403000;
    public final static int iClusterTop = 33000;
    public final static int iClusterWidth = 153000;
    public final static int iClusterHeight = 128000;

    /**
     * Cell size in arc seconds: 46 of longitude wide and 33 of latitude high.
     */
    public final static int iCellWidth = 46;
    public final static int iCellHeight = 33;

    /**
     * 3326 columns × 46 = 152996 and 3878 rows × 33 = 127974 arc seconds, just inside
     * iClusterWidth and iClusterHeight; iTotalColumns is also the row stride of cell IDs.
     */
    public final static int iTotalColumns = 3326;
    public final static int iTotalRows = 3878;

    /**
     * Example: lat 10.0 gives 36000 arc seconds, (36000 − 33000) / 33 floors to row 90; lon 112.0
     * gives 403200, (403200 − 403000) / 46 floors to column 4; the ID is 90 × 3326 + 4 = 299344.
     */
    private static int getCellID(double pLat, double pLon)
    {
        // Latitude and longitude are used as absolute values, converted to arc seconds
        double pXcoord = Math.abs(pLon) * 3600;
        double pYcoord = Math.abs(pLat) * 3600;

        // Align the position with the left edge of the cluster
        double relativex = pXcoord - iClusterLeft;

        // Calculate row and column in table
        int CellPosX = (int) Math.floor((pYcoord - iClusterTop) / iCellHeight);
        // CellPosX is the row derived from latitude and CellPosY the column derived from
        // longitude, passed in that order to getCellID(row, column).
        int CellPosY = (int) Math.floor(relativex / iCellWidth);

        // Positions outside the cluster get cell ID 0
        int CellID = 0;

        // Only positions inside the cluster bounds get a real cell ID
        if ((CellPosY < iTotalColumns) && (0 <= CellPosY) && (CellPosX < iTotalRows) && (0 <= CellPosX))
        {
        	CellID = getCellID(CellPosX, CellPosY);
        }
        return CellID;
    }

    /**
     * Row-major numbering, so ±1 is the horizontal neighbour and ±iTotalColumns the vertical one;
     * row 2, column 5 gives 2 × 3326 + 5 = 6657.
     */
    public static int getCellID(int pRow, int pColumn)
    {
        return pRow * iTotalColumns + pColumn;
    }

    public static Cell getCell(Integer pCellID)
    {
        return iCells.get(pCellID);
    }

    public static boolean isLoaded(Integer pCellID)
    {
        return iCells.containsKey(pCellID);
    }

    /**
     * Returns true when every loaded cell has been marked checked, and also when no cells are
     * loaded.
     */
    public static boolean checkedOnServer()
    {
        Enumeration<Cell> lEnum = iCells.elements();
        while (lEnum.hasMoreElements())
        {
            Cell cell = lEnum.nextElement();
            if (!cell.iCheckedOnServer)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false only when the position is still in iCellID's cell and nothing was done; a cell
     * change, a failed add or a caught Throwable all leave the result true.
     */
    public static boolean loadCells(Location location, Context ctx)
    {
        boolean result = true;
        try
        {
            // A null location throws here; the Throwable handler below logs it and the method
            // still returns true.
            int pCellID = getCellID(location.getLatitude(), location.getLongitude());
            // if we are already in the correct cell, do nothing
            if (iCellID != pCellID)
            {
                if (LoggingSettings.DEBUG)
                {
                    Log.d(TAG, "LoadCells: pCellID=" + pCellID + ", iPrevCellID=" + iCellID);
                }
                // The centre cell and its eight neighbours, used only for the eviction test below.
                iCellIDs.clear();
                iCellIDs.add(pCellID + iTotalColumns - 1);
                iCellIDs.add(pCellID + iTotalColumns);
                iCellIDs.add(pCellID + iTotalColumns + 1);
                iCellIDs.add(pCellID + 1);
                iCellIDs.add(pCellID);
                iCellIDs.add(pCellID - 1);
                iCellIDs.add(pCellID - iTotalColumns - 1);
                iCellIDs.add(pCellID - iTotalColumns);
                iCellIDs.add(pCellID - iTotalColumns + 1);

                // Recorded before the cells are loaded; only the failed-add branch below resets it
                // to -1.
                iCellID = pCellID;

                // remove cells to be replaced
                cellsToBeRemoved.clear();
                Enumeration<Integer> e = iCells.keys();
                while (e.hasMoreElements())
                {
                    Integer _cellID = e.nextElement();
                    if (!iCellIDs.contains(_cellID))
                    {
                        cellsToBeRemoved.add(_cellID);
                    }
                }
                e = cellsToBeRemoved.elements();
                while (e.hasMoreElements())
                {
                    Integer _cellID = e.nextElement();
                    iCells.remove(_cellID);
                    iPOICells.remove(_cellID);
                    if (LoggingSettings.DEBUG)
                    {
                        Log.d(TAG, "cellID " + _cellID + " removed");
                    }
                }
                // add new cells replacing old cells
                boolean added = true;
                // The centre cell is added first, then the horizontal, vertical and diagonal
                // neighbours; the else-if chain stops at the first addCell that returns false.
                if (addCell(pCellID, ctx) == false)
                    added = false;
                else if (addCell(pCellID + 1, ctx) == false)
                    added = false;
                else if (addCell(pCellID - 1, ctx) == false)
                    added = false;
                else if (addCell(pCellID + iTotalColumns, ctx) == false)
                    added = false;
                else if (addCell(pCellID - iTotalColumns, ctx) == false)
                    added = false;
                else if (addCell(pCellID + iTotalColumns - 1, ctx) == false)
                    added = false;
                else if (addCell(pCellID + iTotalColumns + 1, ctx) == false)
                    added = false;
                else if (addCell(pCellID - iTotalColumns - 1, ctx) == false)
                    added = false;
                else if (addCell(pCellID - iTotalColumns + 1, ctx) == false)
                    added = false;

				// if a cell could not be added, then clear all cells and cellid
				// cells will be reloaded next time
				if (added == false)
				{
					// Clearing both tables and resetting iCellID to -1 makes the next call rebuild
					// the whole block, since no real cell ID equals -1.
					iCells.clear();
					iPOICells.clear();
					iCellID = -1;
					if (LoggingSettings.DEBUG)
					{
						Log.d(TAG, "cells clear");
					}
				}
            }
            else
            {
                // Same cell as before: the loaded block is kept unchanged.
                result = false;
            }
        }
        catch (Throwable t)
        {
            // Any failure is only logged; cells evicted or added before the failure stay as they
            // are.
            Log.e(TAG, "Cluster.loadCells: Throwable : " + t.toString());
        }
        return result;
    }

    /**
     * Already-loaded cells are left untouched and get no new request; otherwise the cell is filled
     * from external storage when the local index has a non-empty entry, and a GetCell request is
     * started with the cell's UID and timestamp whether or not local data existed. Returns true on
     * every path.
     */
    private static boolean addCell(int cellID, Context ctx)
    {
        if (!iCells.containsKey(cellID))
        {
            Cell cell = new Cell(cellID);
            CellInfo cellInfo = CellInfoDataSource.getCellInfo(cellID);
            if ((cellInfo != null) && (cellInfo.getLength() > 0))
            {
                if (LoggingSettings.DEBUG)
                {
                    Log.d(TAG, "cellInfo: uid=" + cellInfo.getUID() + "; timestamp=" +
                               cellInfo.getTimestamp() + "; index=" + cellInfo.getIndex() +
                               "; length=" + cellInfo.getLength());
                }
                cell.importFromExternalStorage(cellInfo.getIndex(), cellInfo.getLength(),
                                               cellInfo.getTimestamp(), ctx);
            }
            GetCell getCell = new GetCell(cell.getUID(), cell.getTimestamp());
            GetCellTimer.start(getCell);
            if (LoggingSettings.DEBUG)
            {
                Log.d(TAG, "GetCell " + cell.getUID() + ";" + cell.getTimestamp());
            }
            // The cell is registered before its POIs so iCells and iPOICells stay in step.
            iCells.put(cellID, cell);
            addPOIs(cell);
        }
        return true;
    }

    /**
     * The vector returned by getPOIs is stored itself, so addPOI later appends to that same
     * vector; an existing entry is never overwritten, which is why updateCell removes the old one
     * first.
     */
    private static void addPOIs(Cell cell)
    {
        Vector<POI> pois = cell.getPOIs();
        if (pois.size() > 0)
        {
            if ((iPOICells.containsKey(cell.getUID()) == false))
                iPOICells.put(cell.getUID(), pois);
        }
    }

    /**
     * The POI is stored only if its centre falls in a cell that already has a POI list; a POI in
     * an unloaded cell, in a loaded cell with no POIs, or outside the grid (ID 0) is dropped with
     * only debug logging.
     */
    public static void addPOI(POI poi)
    {
        int cellid = getCellID(poi.iCentrePoint.iLat, poi.iCentrePoint.iLong);
        if (LoggingSettings.DEBUG)
        {
            Log.d(TAG, "addPOI cellid " + cellid);
        }
        Vector<POI> poiCell = iPOICells.get(cellid);
        if (poiCell != null)
        {
            poiCell.addElement(poi);
            if (LoggingSettings.DEBUG)
            {
                Log.d(TAG, "addPOI poi is added poiCell.size = " + poiCell.size());
            }
        }
		else if (LoggingSettings.DEBUG)
		{
			Log.d(TAG, "addPOI poiCell " + poiCell);
        	
        	// Debug dump of every POI list and its size, to show which cells were available when
        	// the POI was dropped.
        	Enumeration<Integer> keys = iPOICells.keys();
			while (keys.hasMoreElements())
			{
				int currCellID = keys.nextElement();
				Vector<POI> currCell = iPOICells.get(currCellID);
				if (currCell != null)
				{
					int poiSize = currCell.size();
					if (LoggingSettings.DEBUG)
                    {
						Log.d(TAG, "poi lat,lon: " + poi.iCentrePoint.iLat + ","
							  + poi.iCentrePoint.iLong + "; Cell ID:" + currCellID
							  + " Total POI Size: " + poiSize);
					}
				}
			}
        }
    }

    //Update cell to hashtable, add all POI to Hashtable for POI cell
    public static void updateCell(int uid, Cell cell, boolean update)
    {
        // Does nothing for a UID that is not loaded. With update, the new cell and its POIs replace
        // the old ones.
        if (iCells.containsKey(uid))
        {
            if (update)
            {
                iCells.put(uid, cell);
                // add poi to poi cells
                iPOICells.remove(uid);
                addPOIs(cell);
            }
            else
            {
                // just change CheckedOnServer field to true
                Cell currentCell = iCells.get(uid);
                // Only the flag changes; checkedOnServer reports true once every loaded cell has
                // been marked this way.
                currentCell.iCheckedOnServer = true;
            }
        }
    }

    /**
     * Concatenates each cell's matches in Hashtable order; cells returning null are skipped, and
     * the result is an empty vector when nothing matches.
     */
    public static Vector<SubTrack> getSubTracks(double pLat, double pLon, int pTrackId, short pPartId)
    {
        Vector<SubTrack> _subtracks = new Vector<SubTrack>();
        Cell cell = null;

        Enumeration<Cell> e = iCells.elements();
        while (e.hasMoreElements())
        {
            cell = e.nextElement();
            Vector<SubTrack> subtracks = cell.getSubTracks(pLat, pLon, pTrackId, pPartId);
            if (subtracks != null)
            {
                for (int i = 0; i < subtracks.size(); i++)
                {
                    _subtracks.add(subtracks.elementAt(i));
                }
            }
        }

        return _subtracks;
    }

    /**
     * Returns the first non-null hit in Hashtable order, so when several cells hit, the winner
     * depends on table order, not distance.
     */
    public static HotSpotSubTrack getHitHotSpotSubTrack(Location pCurrentPosition, short pDirection)
    {
        Cell cell = null;
        Enumeration<Cell> e = iCells.elements();
        while (e.hasMoreElements())
        {
            cell = e.nextElement();
            HotSpotSubTrack hotSpotSubTrack = cell.getHitHotSpotSubTrack(pCurrentPosition, pDirection);
            if (hotSpotSubTrack != null)
            {
                return hotSpotSubTrack;
            }
        }
        return null;
    }

    /**
     * Same first-hit search as above, with the track ID passed to each cell.
     */
    public static HotSpotSubTrack getHitHotSpotSubTrack(Location pCurrentPosition, short pDirection, int pTrackId)
    {
        Cell cell = null;
        Enumeration<Cell> e = iCells.elements();
        while (e.hasMoreElements())
        {
            cell = e.nextElement();
            HotSpotSubTrack hotSpotSubTrack = cell.getHitHotSpotSubTrack(pCurrentPosition, pDirection, pTrackId);
            if (hotSpotSubTrack != null)
            {
                return hotSpotSubTrack;
            }
        }
        return null;
    }

    /**
     * Passes the caller's vector to every loaded cell in turn, so the results of all cells collect
     * in pHotSpots.
     */
    public static void getHotSpots(Vector<HotSpot> pHotSpots, int pTrackId, double pDistance)
    {
        Cell cell = null;
        Enumeration<Cell> e = iCells.elements();
        while (e.hasMoreElements())
        {
            cell = e.nextElement();
            cell.getHotSpots(pHotSpots, pTrackId, pDistance);
        }
    }

    /**
     * Passing -1 for track and part means only a hit whose track and part IDs are both -1 would be
     * skipped.
     */
    public static HitLocation hit(Location pCurrentPosition, short pDirection, boolean pHitTolerance)
    {
        return hitOthers(pCurrentPosition, pDirection, -1, -1, pHitTolerance);
    }

    /**
     * Keeps the hit nearest to its centre line. Hits of the same road type compare raw distances
     * with a strict "<", so on a tie the earlier hit stays. Across types, each distance first
     * loses its type's width, so a road hit at WIDTH_ROAD + 1 beats a ramp hit at WIDTH_RAMP + 2
     * even if the ramp hit is closer to its centre line.
     */
    public static HitLocation hitOthers(Location pCurrentPosition, short pDirection, int pCurrentTrackId,
                                        int pCurrentPartId, boolean pHitTolerance)
    {
        HitLocation minHitLocation = null;
        Cell cell = null;
        Enumeration<Cell> e = iCells.elements();
        while (e.hasMoreElements())
        {
            cell = e.nextElement();
            if (cell != null)
            {
                HitLocation hitlocation = cell.hit(pCurrentPosition, pDirection, pHitTolerance);

                if ((hitlocation != null) && (LoggingSettings.DEBUG))
                {
                    Log.d(TAG, "Cluster.hitOthers got hit!!!");
                }

                // add all hit location for calculation
                if ((hitlocation != null) && ((hitlocation.iTrackID != pCurrentTrackId) || (hitlocation.iPartID != pCurrentPartId)))
                {
                    if (minHitLocation == null)
                    {
                        minHitLocation = hitlocation;
                    }
                    else if (RoadType.getRoadType(hitlocation.iProfile) == RoadType.getRoadType(minHitLocation.iProfile))
                    {
                        if (hitlocation.iDistanceCurPosToCentreLine < minHitLocation.iDistanceCurPosToCentreLine)
                        {
                            minHitLocation = hitlocation;
                        }
                    }
                    else
                    {
                        // subtract the road width for the road type from the distance
                        double diffcurrent;
                        if (RoadType.getRoadType(minHitLocation.iProfile) == RoadType.ROAD)
                        {
                            diffcurrent = minHitLocation.iDistanceCurPosToCentreLine - RoadType.WIDTH_ROAD;
                        }
                        else if (RoadType.getRoadType(minHitLocation.iProfile) == RoadType.RAMP)
                        {
                            diffcurrent = minHitLocation.iDistanceCurPosToCentreLine - RoadType.WIDTH_RAMP;
                        }
                        else
                        {
                            // Any road type other than ROAD or RAMP is treated as a service road
                            // here and below.
                            diffcurrent = minHitLocation.iDistanceCurPosToCentreLine - RoadType.WIDTH_SERVICEROAD;
                        }

                        double diffother;
                        if (RoadType.getRoadType(hitlocation.iProfile) == RoadType.ROAD)
                        {
                            diffother = hitlocation.iDistanceCurPosToCentreLine - RoadType.WIDTH_ROAD;
                        }
                        else if (RoadType.getRoadType(hitlocation.iProfile) == RoadType.RAMP)
                        {
                            diffother = hitlocation.iDistanceCurPosToCentreLine - RoadType.WIDTH_RAMP;
                        }
                        else
                        {
                            diffother = hitlocation.iDistanceCurPosToCentreLine - RoadType.WIDTH_SERVICEROAD;
                        }

                        if (diffother < diffcurrent)
                        {
                            minHitLocation = hitlocation;
                        }
                    }
                }
            }
        }
        return minHitLocation;
    }
}
