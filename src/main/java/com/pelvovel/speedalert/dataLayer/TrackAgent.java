/*
 * Decodes one road point from packed header bits and an XOR-masked coordinate pair, then derives
 * edge points for a narrow and a wide band and recovers a speed limit from low bits.
 */
package com.pelvovel.speedalert.dataLayer;

import com.pelvovel.speedalert.utils.ByteArrayConverter;

import java.io.DataInputStream;
import java.io.IOException;

public class TrackAgent extends Agent
{

	private static final double kLaneWidth = 3.2;
	private static final double kTolerance = 50.0;
	private static final double kActual    = 0.0;

	private static final int SLVALUE = 7;

	public int iAgentPositionInSubtrack = -1;
	public short iDistancetoNextAgent = -1; 
	public boolean isZoneActive = false;

	protected byte       iSpeedLimit;

	public TrackAgent(byte pType)
	{
		super( pType );
	}

	public CoOrdDouble iCentreCoord; //true location
	public CoOrdDouble iActualLeft;
	public CoOrdDouble iActualRight;
	public CoOrdDouble iToleranceLeft;
	public CoOrdDouble iToleranceRight;

	public void Import(int pAgentTypeDirectionNumLanes, DataInputStream pData, int pXorValue) throws IOException
	{
		// Bits 4 to 12 hold the heading and bits 0 to 3 the lane count.
		short direction         = (short) ((pAgentTypeDirectionNumLanes & 0x1FF0) >> 4);
		short opp_direction;
		// Heading 200 gives 20, heading 90 gives 270.
		if(direction > 180){
			opp_direction = (short)(direction-180);
		}
		else{
			opp_direction = (short)(direction+180);
		}
		byte numLanes           = (byte) (pAgentTypeDirectionNumLanes & 0x000f);

		int lat  = pData.readInt();
		int lon = pData.readInt();

		// The mask is removed before both the coordinate and the speed-limit bits are taken.
		lat = lat^pXorValue;
		lon = lon^pXorValue;

		iCentreCoord = new CoOrdDouble(ByteArrayConverter.ReadCoord( lat ), ByteArrayConverter.ReadCoord( lon ));

		// Two lanes give offsets of 3.2 for the actual band and (6.4+50)/2 = 28.2 for the
		// tolerance band.
		iActualLeft    = MathsPlus.GetCoord( iCentreCoord, direction, (numLanes*kLaneWidth + kActual)/2 );
		iActualRight   = MathsPlus.GetCoord( iCentreCoord, opp_direction, (numLanes*kLaneWidth + kActual)/2 );

		iToleranceLeft = MathsPlus.GetCoord( iCentreCoord, direction, ((numLanes*kLaneWidth) + kTolerance)/2 );
		iToleranceRight= MathsPlus.GetCoord( iCentreCoord, opp_direction, ((numLanes*kLaneWidth) + kTolerance)/2 );

		// Three low bits each of lat and lon, times 5: 2 and 3 give (2<<3|3)*5 = 95.
		iSpeedLimit = (byte) ((((lat&SLVALUE)<<3 | (lon&SLVALUE)))*5);
	}

	public byte SpeedLimit() { return iSpeedLimit; }

}
