package com.pelvovel.speedalert.dataLayer;

/**
 * Class to hold an agent's position attributes
 *
 */
public class AgentLocation {

    /**
     * Track ID and part ID together identify a subtrack, as in Cell.
     */
    public int iTrackID;
    public short iPartID;
    public short iAgentPosition;
    public int iInterSectionID;
    public byte iRoadType;
    public double iDistanceCurPosToCentreLine;
}
