package com.pelvovel.speedalert.dataLayer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Sited at the centre of each segment of a Subtrack.
 */
public class Patch
{
	private final CoOrdInt     iLeft;      // Left edge coordinate
	private final CoOrdInt     iRight;     // Right edge coordinate
	private final CoOrdDouble iCentreCoord; // Centre line coordinate
	private final short        iHeading;   // Heading of the road at this patch

	/**
	 * Reads one patch record in its fixed field order: left edge, right edge, centre, then
	 * heading. The centre is stored as integer micro-degrees and scaled to degrees.
	 */
	public Patch(DataInputStream pAgentData)
		throws IOException
	{
		iLeft  = new CoOrdInt(pAgentData.readInt(), pAgentData.readInt());
		iRight  = new CoOrdInt(pAgentData.readInt(), pAgentData.readInt());
		iCentreCoord  = new CoOrdDouble((double) pAgentData.readInt()/1000000, (double) pAgentData.readInt()/1000000);

		iHeading = pAgentData.readShort();
	}

	public void export(DataOutputStream pOutputStream, int pXorValue) throws IOException
	{
		pOutputStream.writeInt(iLeft.iLat);
		pOutputStream.writeInt(iLeft.iLong);
		pOutputStream.writeInt(iRight.iLat);
		pOutputStream.writeInt(iRight.iLong);
		// Converts degrees back to the nearest micro-degree, the value that was read.
		pOutputStream.writeInt((int)Math.round(iCentreCoord.iLat*1000000));
		pOutputStream.writeInt((int)Math.round(iCentreCoord.iLong*1000000));
		pOutputStream.writeShort(iHeading);

		pOutputStream.flush();
	}

	public short getHeading(){return iHeading;}
	public CoOrdDouble getCentreCoord(){return iCentreCoord;}

	public int getLeftLat(){return iLeft.iLat;}
	public int getLeftLong(){return iLeft.iLong;}
	public int getRightLat() {return iRight.iLat;}
	public int getRightLong(){return iRight.iLong;}
}
