/*
 * Holds one piece of a track as an ordered array of patches read from a binary stream, and follows
 * a moving position along it. The constructor reads a header and then each Patch in turn, and
 * Export writes the same header fields in the same order followed by each patch. Callers pass
 * positions to hit, which looks for the quadrilateral between two consecutive patches that
 * contains the position and whose heading matches the course within 45 degrees. hit keeps
 * iCurrentAgentPosition and a running centre-to-centre distance between calls, so successive calls
 * are expected to move forward through the patches. The public distance fields are only updated by
 * a call that returns true.
 */
package com.pelvovel.speedalert.dataLayer;

import android.location.Location;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HotSpotSubTrack
{
    private static final String TAG = "HOTSPOTSUBTRACK";    
    private static final boolean logging = false;
    
    public final int iTrackId;
    /**
     * Only its low four bits are used when ExportSubtrackAgents derives the per-patch export
     * values.
     */
    public final short iPartId;   
    /**
     * Offset that hit adds to the within-sub-track distance to give a distance from the start of
     * the whole track.
     */
    private final float  iDistanceToStartOfTrack;

    /**
     * Set by each successful hit: iDistanceToStartOfTrack, plus the centre distance from patch 0
     * to the hit patch, plus the straight-line distance from the position to that patch's centre.
     */
    public double iDistanceToStartOfTrackFromLastHit;
    /**
     * Cumulative centre-to-centre distance in meters from patch 0 to patch iCurrentAgentPosition;
     * hit extends it forward or resets it to 0.
     */
    public double iDistanceToStartOfSubTrackFromCurrentAgent;
    /**
     * Index of the patch that began the last hit segment; hit restarts its search one patch before
     * it.
     */
    public int iCurrentAgentPosition = 0;

    
    private final Patch[] iPatches;
    /**
     * Patch count as read from the stream; iPatches has exactly this length.
     */
    private final short iSize;

    /**
     * Both tolerances are 45, so SensingDirection gives the same answer whichever flag is passed.
     */
    private static final double COLLISION_ANGLE_TOLERANCE_FOR_ACTUAL_TRACK = 45;
    private static final double COLLISION_ANGLE_TOLERANCE_FOR_TRACK_TOLERANCE = 45;
    private static final double kDegrees360 = 360;
    private static final double kDegrees180 = 180;
    
    /**
     * Reads a track id int, a part id short, a track offset float and a patch count short, then
     * that many patches.
     */
    public HotSpotSubTrack(DataInputStream pSubTrackData) throws IOException
    {                 
        iTrackId = pSubTrackData.readInt();
        iPartId = pSubTrackData.readShort();                                      // PartId           (4 BITS)
        iDistanceToStartOfTrack = pSubTrackData.readFloat();       
        iSize = pSubTrackData.readShort();    

        // Sized from the count just read, so each Patch constructor call must consume exactly one
        // patch record for later stream data to line up.
        iPatches = new Patch[iSize];
        
        // read the sub track agents
        ImportSubtrackAgents(pSubTrackData, iSize);
    }
    
    private void ImportSubtrackAgents(DataInputStream pSubTrackData, int iNumAgents) throws IOException
    {
        for (int i=0; i < iNumAgents; i++)
        {          
            iPatches[i] = new Patch(pSubTrackData);    
        }
    }
    
    private void ExportSubtrackAgents(DataOutputStream pOutputStream) throws IOException
    {
        // Bits 12 and up carry the track id and bits 8 to 11 the low four bits of the part id; the
        // loop ORs in the patch index's low eight bits. Example: track 3, part 2, patch 5 gives
        // 0x3000 | 0x200 | 0x05 = 0x3205.
        int xorValue = ((iTrackId << 12) | ((iPartId & 0x0F) << 8));
        int i;
        int numAgents = iPatches.length;
        
        for (i = 0; i < numAgents; i++)
        {
            int xor_value = xorValue | (i & 0xFF);
            // Patches are written in array order, the same order the constructor reads them in.
            iPatches[i].export(pOutputStream, xor_value);
        }
    
    }
    
    /**
     * Writes the header in the same order and widths the constructor reads it, then the patches,
     * then flushes. An IOException is logged and reported as false rather than thrown, so part of
     * a record may already be on the stream.
     */
    public boolean Export(DataOutputStream pOutputStream)
    {
        boolean ok = true;
        
        try
        {
            pOutputStream.writeInt(iTrackId);                                       // 4 BYTES
            pOutputStream.writeShort(iPartId);                                      // 2 BYTES
            pOutputStream.writeFloat(iDistanceToStartOfTrack);                      // 4 BYTES
            // Written as a short, matching the short the constructor reads into iSize.
            pOutputStream.writeShort(iPatches.length);                              // WORD, 2 BYTES
            
            ExportSubtrackAgents(pOutputStream);
        
            pOutputStream.flush();
        }
        catch (IOException ioe)
        {
            ok = false;
            Log.e(TAG, "ExportSubtrack: IOException: " + ioe.toString());
        }
        
        return ok;
    }
    
    /**
     * Returns true on the first segment, searching forward from one patch before
     * iCurrentAgentPosition, whose quadrilateral contains the location and whose starting patch
     * heading is within 45 degrees of pCourse. Segments before that start point are not checked.
     * With fewer than two patches the loop never runs and the result is false.
     */
    public boolean hit(Location pCurrentPosition, short pCourse)
    {     
        // if the current agent position is greater than 0, then
        // set the starting agent position to be one back from
        // the current agent position. The reason for doing so
        // is because we may have passed and agaent and hence
        // need to do the recalculation of distance to the start of 
        // the subtrack from the current position.
        
        int start = iCurrentAgentPosition > 0 ? iCurrentAgentPosition - 1 : 0;
        
        // iterate through agents of the subtrack
        // (Start search from current agent position onwards)
        for (int agent=start; agent < iSize - 1; agent++)
        {          
            // a1 and a2 bound the segment; only a1 supplies the heading checked below.
            Patch a1 = iPatches[agent];
            Patch a2 = iPatches[agent+1];
            
            // The location goes in as double degrees and the patch corners as integer
            // micro-degrees; isInside scales the location to match.
            if (isInside(pCurrentPosition.getLatitude(), pCurrentPosition.getLongitude(), a1.getLeftLat(), a1.getLeftLong(), a1.getRightLat(), a1.getRightLong(), a2.getLeftLat(), a2.getLeftLong(), a2.getRightLat(), a2.getRightLong()))
            {                        
                if (SensingDirection(pCourse, a1.getHeading(), true))
                {
                    int hitAgentPosition = agent;
                    
                    // If the agent is output of sequence then we need to recalculate the 
                    // distance to the start of the subtrack from the current agent
                    if (iCurrentAgentPosition > hitAgentPosition)
                    {
                        // Reached only when the hit is the patch just before the current one,
                        // since the search starts there. The cumulative distance is then rebuilt
                        // from patch 0. Example: current 4 and hit 3 reset it, and the loop below
                        // sums gaps 3–2, 2–1 and 1–0.
                        iCurrentAgentPosition = 0;
                        iDistanceToStartOfSubTrackFromCurrentAgent = 0;
                    }

                    // update the distance from current agent to the start of the subtrack
                    // (left unchanged if the hit agent is the current agent)
                    while ((agent-1) >= iCurrentAgentPosition)
                    {
                        // Walks back from the hit patch to just after iCurrentAgentPosition,
                        // adding each centre-to-centre gap. Example: current 2 and hit 5 add gaps
                        // 5–4, 4–3 and 3–2. agent is decremented here, but the method returns
                        // before the for loop resumes.
                        iDistanceToStartOfSubTrackFromCurrentAgent += MathsPlus.ApproxDistanceinMeters(iPatches[agent].getCentreCoord().iLat,
                                                                                                       iPatches[agent].getCentreCoord().iLong,
                                                                                                       iPatches[agent-1].getCentreCoord().iLat,
                                                                                                       iPatches[agent-1].getCentreCoord().iLong);
                        agent--;
                                                                                                   
                    }                                       
                                    

                    // Distance from the start of the whole track to the hit patch's centre.
                    double distanceToTrack = iDistanceToStartOfTrack + iDistanceToStartOfSubTrackFromCurrentAgent;
                    
                    // recalculate distance from start of track
                    iDistanceToStartOfTrackFromLastHit = distanceToTrack + MathsPlus.ApproxDistanceinMeters(pCurrentPosition.getLatitude(),
                                                                                                            pCurrentPosition.getLongitude(),
                                                                                                            iPatches[hitAgentPosition].getCentreCoord().iLat,
                                                                                                            iPatches[hitAgentPosition].getCentreCoord().iLong);
                    

                    // reset the current agent position              
                    iCurrentAgentPosition = hitAgentPosition;
                    return true;
                }
            }
        }

        return false;
    }   
        
    // Check whether you are approaching the Hot Spot facing the correct direction
    private boolean SensingDirection( double pHeading, double pTrackAngle, boolean pHitTolerance)
    {  
        // Shifts the smaller angle by 360 when the two differ by more than 180, so the difference
        // is taken the short way round. Example: heading 350 and track 10 differ by 340, so the
        // track becomes 370 and diff is 20, which is within 45.
        if( (pHeading - pTrackAngle) > kDegrees180 )
        {
            pTrackAngle += kDegrees360;
        }
        else if( (pTrackAngle - pHeading) > kDegrees180)
        {
            pHeading += kDegrees360;
        }
            
        double diff = Math.abs(pHeading - pTrackAngle);
        return SensingDirection(pHitTolerance, diff);
        
    }

    private boolean SensingDirection(boolean phitTolerance, double diff) {
        return (!phitTolerance && diff <= COLLISION_ANGLE_TOLERANCE_FOR_ACTUAL_TRACK) || ( phitTolerance && diff <= COLLISION_ANGLE_TOLERANCE_FOR_TRACK_TOLERANCE);
    }
    

    
   private boolean isInside(double x, double y, int currentAgentLeftiLat, int currentAgentLeftiLong, int currentAgentRightiLat, int currentAgentRightiLong, int nextAgentLeftiLat, int nextAgentLeftiLong, int nextAgentRightiLat, int nextAgentRightiLong) {
        
        // Converts the location to integer micro-degrees to match the patch corners; the cast
        // truncates toward zero.
        int intx = (int) (x * 1000000);
        int inty = (int) (y * 1000000);
        
        // Even-odd test over the quadrilateral a1-left, a2-left, a2-right, a1-right. Each edge
        // flips c when the point's latitude falls in the edge's half-open latitude span and its
        // longitude lies below the edge's longitude at that latitude. An odd number of flips means
        // inside.
        boolean c = false; 
        // Edge a1-left to a2-left. When an edge's two latitudes are equal, both span checks fail
        // and && stops before the division by zero. The interpolation uses integer division.
        if ( 
             (((currentAgentLeftiLat<=intx) && (intx < nextAgentLeftiLat)) || ((nextAgentLeftiLat<=intx) && (intx < currentAgentLeftiLat))) &&
             (inty < (nextAgentLeftiLong - currentAgentLeftiLong) * (intx - currentAgentLeftiLat) / (nextAgentLeftiLat - currentAgentLeftiLat) + currentAgentLeftiLong)
             )
            c = !c; 
            
        // Edge a1-right to a1-left.
        if ( 
             (((currentAgentRightiLat<=intx) && (intx < currentAgentLeftiLat)) || ((currentAgentLeftiLat<=intx) && (intx < currentAgentRightiLat)) ) &&
             (inty < (currentAgentLeftiLong - currentAgentRightiLong) * (intx - currentAgentRightiLat) / (currentAgentLeftiLat - currentAgentRightiLat) + currentAgentRightiLong)
           ) 
            c = !c; 
        
        // Edge a2-right to a1-right.
        if (
              (((nextAgentRightiLat<=intx) && (intx < currentAgentRightiLat)) || ((currentAgentRightiLat<=intx) && (intx < nextAgentRightiLat)) ) &&
              (inty < (currentAgentRightiLong - nextAgentRightiLong) * (intx - nextAgentRightiLat) / (currentAgentRightiLat - nextAgentRightiLat) + nextAgentRightiLong) 
           )
            c = !c; 
        
        // Edge a2-left to a2-right.
        if (
              (((nextAgentLeftiLat<=intx) && (intx < nextAgentRightiLat)) || ((nextAgentRightiLat<=intx) && (intx < nextAgentLeftiLat)) ) &&
              (inty < (nextAgentRightiLong - nextAgentLeftiLong) * (intx - nextAgentLeftiLat) / (nextAgentRightiLat - nextAgentLeftiLat) + nextAgentLeftiLong) 
           )
            c = !c; 
        
        return c; 
    }   
                
    public CoOrdDouble getFirstCentreCoord()
    {
        return iPatches[0].getCentreCoord();
    }

    public CoOrdDouble getLastCentreCoord()
    {
        return iPatches[iPatches.length - 1].getCentreCoord();
    }
    
    public CoOrdDouble getCentreCoord(int pPos)
    {
        return iPatches[pPos].getCentreCoord();
    }
    
    public int size()
    {
        return iSize;
    }

    /**
     * Uses the second-to-last patch, the last one that starts a segment in hit; needs at least two
     * patches.
     */
    public short getLastHeading()
    {        
        return iPatches[iSize-2].getHeading();
    }

    public short getFirstReverseHeading()
    {
        short heading = iPatches[0].getHeading();
        // Flips by 180 within 0–359. Example: 270 becomes 90, and 10 becomes 190.
        if( heading < 180 ) { heading += 180; } else { heading -= 180; }
        return heading;
    }

    public short getFirstHeading()
    {
        return iPatches[0].getHeading();
    }

    public short getLastReverseHeading()
    {
        // Same second-to-last patch as getLastHeading, flipped by 180.
        short heading = iPatches[iSize-2].getHeading();
        if( heading < 180 ) { heading += 180; } else { heading -= 180; }
        return heading;
    }
}
