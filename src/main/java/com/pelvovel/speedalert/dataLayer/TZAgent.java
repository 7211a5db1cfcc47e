/*
 * Extends the track agent record with one trailing byte, read after the parent's fields, that
 * replaces the parent's speed limit; type is reported as 0.
 */
package com.pelvovel.speedalert.dataLayer;

import java.io.DataInputStream;
import java.io.IOException;

public class TZAgent extends TrackAgent
{
	private static final long serialVersionUID = 1L;

	protected byte       iTruckZoneSpeedLimit;

	public TZAgent(byte pType)
	{
		super( pType );
	}

	@Override
	public void Import(int pAgentTypeDirectionNumLanes, DataInputStream pData, int pXorValue) throws IOException
	{
		// The parent must read its fields first so the extra byte comes from the right stream
		// position.
		super.Import(pAgentTypeDirectionNumLanes, pData, pXorValue);

		iTruckZoneSpeedLimit = pData.readByte();
	}

	@Override
	public byte Type()       { return 0; }

	@Override
	public byte SpeedLimit() { return iTruckZoneSpeedLimit; }
}
