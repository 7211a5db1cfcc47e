/*
 * Mutable holder that links to another NextSubTracks, carrying distance, heading-difference,
 * direction and total-distance fields.
 */
package com.pelvovel.speedalert.dataLayer;

public class NextSubTracks
{
    
    public NextSubTracks iNextSubTrack;
    public short iDistance;
    public short iHeadingDiff;
    public boolean iDirection;
    public double iTotalDistance;
}
