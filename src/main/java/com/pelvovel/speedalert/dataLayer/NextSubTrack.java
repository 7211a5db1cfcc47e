/*
 * Mutable holder pairing a SubTrack with distance, heading, heading-difference and direction
 * fields.
 */
package com.pelvovel.speedalert.dataLayer;

public class NextSubTrack
{
    public SubTrack iSubTrack;
    public short iDistance;
    public short iHeadingDiff;
    public short iHeading;
    public boolean iDirection;
}
