/*
 * Mutable record of a hot-spot hit: sub-track, track ID, agent position and distance.
 */
package com.pelvovel.speedalert.dataLayer;

public class HitHotSpotLocation
{
    public HotSpotSubTrack iHotSpotSubTrack;
    public int iTrackID;
    public short iAgentPosition;
    public double iDistance;
}
