/*
 * Result of a cell hit test; Cluster.hitOthers filters hits by iTrackID and iPartID and ranks them
 * by iDistanceCurPosToCentreLine and the RoadType of iProfile.
 */
package com.pelvovel.speedalert.dataLayer;

public class HitLocation
{
    // State
    public static final byte ON_SUBTRACK = 0;
    public static final byte ON_INTERSECTION = 1;

    public byte iState;
    public int iTrackID;
    public short iPartID;
    public short iAgentPosition;
    public boolean iDirection;
    public SubTrack iSubTrack;
    public double iDistanceCurPosToCentreLine;
    public boolean iOneWay;
    public byte iProfile;
}
