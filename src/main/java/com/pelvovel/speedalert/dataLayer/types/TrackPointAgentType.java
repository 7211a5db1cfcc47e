/*
 * Byte codes for point types found along a track, plus two debug helpers that log a code's name.
 * The low five bits (MASK) carry the code, and two numberings share that space: one for points of
 * interest (0 to 14, with UNDEFINED as 15) and one for hotspots such as cameras and crossings.
 * debugHotspot reads a byte by the hotspot numbering and debugPOI by the POI numbering, so the
 * same byte can log different names. Both do nothing unless LOGGING is on.
 */
package com.pelvovel.speedalert.dataLayer.types;

import com.pelvovel.speedalert.tools.LoggingSettings;

public class TrackPointAgentType {

	/**
	 * Apply as (b & MASK) to keep values 0 to 31; e.g. 0xE7 & 0x1F = 7.
	 */
	public static final byte MASK = 0x1F;

	/**
	 * Sits one above the highest POI code, BRIDGE (14).
	 */
	public static final byte UNDEFINED = 15;
	public final static byte MC_DONALDS = 0;
	public final static byte KFC = 1;
	public final static byte SHELL_STATION = 2;
	public final static byte SERVICE_STATION = 3;
	
	public final static byte REST_STOP = 4;
	public final static byte DRIVER_REVIVER_STOP = 5;
	public final static byte PEDESTRIAN_CROSSING = 6;
	public final static byte TUNNEL = 7;
	public final static byte DGT_WARNING = 8;
	public final static byte LOADING_POINT = 9;
	public final static byte COOTES_BUILDING = 10;
	public final static byte TUNNEL_TIME_RESTRICTION = 11;
	public final static byte BRIDGE_TIME_RESTRICTION = 12;
	public final static byte HOSPITAL = 13;
	public final static byte BRIDGE = 14;
	/**
	 * From here on, hotspot codes reuse POI numbers, e.g. TUNNEL_SPEED_CAMERA and DGT_WARNING are
	 * both 8.
	 */
	public final static byte TUNNEL_SPEED_CAMERA = 8;
	public final static byte TOLL_GATE = 9;
	
	public final static byte WEIGH_BRIDGE = 7;
	public final static byte RAILWAY_CROSSING = 5;
	public static final byte SAFETY_CAMERA = 0x0a;

	public static final byte SPEED_CAMERA = 0x00;
	public static final byte RED_LIGHT_CAMERA = 0x01;
	public static final byte AVG_SPEED_CAMERA = 0x02;
	public static final byte BUS_LANE_CAMERA = 0x03;
	public static final byte BLACK_SPOT = 0x04;

	/**
	 * Read once when the class loads; while it is false, every debug call below returns without
	 * logging.
	 */
	protected static final boolean LOGGING = LoggingSettings.isDataLayerLogging;
	protected com.pelvovel.speedalert.tools.Logger iLogger = com.pelvovel.speedalert.tools.Logger.getLogger();


	/**
	 * Print a debug line with known Hotspot
	 */
	public void debugHotspot(byte pType)
	{
		// Matches codes 0 to 9. Codes 4 and 5 arrive through the REST_STOP and DRIVER_REVIVER_STOP
		// labels, which equal BLACK_SPOT and RAILWAY_CROSSING, and print those hotspot names.
		// SAFETY_CAMERA (10) and higher go to the default.
		switch (pType)
		{
		case TrackPointAgentType.SPEED_CAMERA:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = SPEED_CAMERA");
			break;

		case TrackPointAgentType.RED_LIGHT_CAMERA:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = RED_LIGHT_CAMERA");
			break;

		case TrackPointAgentType.AVG_SPEED_CAMERA:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = AVG_SPEED_CAMERA");
			break;

		case TrackPointAgentType.BUS_LANE_CAMERA:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = BUS_LANE_CAMERA");
			break;

		case TrackPointAgentType.REST_STOP:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = BLACK_SPOT");
			break;

		case TrackPointAgentType.DRIVER_REVIVER_STOP:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = RAILWAY_CROSSING");
			break;

		case TrackPointAgentType.PEDESTRIAN_CROSSING:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = PEDESTRIAN_CROSSING");
			break;

		case TrackPointAgentType.TUNNEL:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = TUNNEL");
			break;
			
		case TrackPointAgentType.TUNNEL_SPEED_CAMERA:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = TUNNEL_SPEED_CAMERA");
			break;

		case TrackPointAgentType.TOLL_GATE:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = TOLL_GATE");
			break;
			
		default:
			if (LOGGING) iLogger.debug("Unknown HotSpot");
			break;
		}
	}

	/**
	 * Print a debug line with known type of POI
	 */
	public void debugPOI(byte pType)
	{
		// Matches codes 0 to 5 and 7 to 14; 6 and UNDEFINED (15) fall to the default.
		switch (pType)
		{
		case TrackPointAgentType.MC_DONALDS:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = MC_DONALDS");
			break;

		case TrackPointAgentType.KFC:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = KFC");
			break;
			
		case TrackPointAgentType.SHELL_STATION:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = SHELL_STATION");
			break;

		case TrackPointAgentType.SERVICE_STATION:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = SERVICE_STATION");
			break;

		case TrackPointAgentType.REST_STOP:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = REST_STOP");
			break;

		case TrackPointAgentType.DRIVER_REVIVER_STOP:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = DRIVER_REVIVER_STOP");
			break;
		
		// WEIGH_BRIDGE equals TUNNEL (7), so a 7 logs as WEIGH_BRIDGE here but as TUNNEL in
		// debugHotspot.
		case TrackPointAgentType.WEIGH_BRIDGE:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = WEIGH_BRIDGE");
			break;

		case TrackPointAgentType.DGT_WARNING:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = DGT_WARNING");
			break;
	
		case TrackPointAgentType.LOADING_POINT:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = LOADING_POINT");
			break;
			
		case TrackPointAgentType.COOTES_BUILDING:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = COOTES_BUILDING");
			break;
			
		case TrackPointAgentType.TUNNEL_TIME_RESTRICTION:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = TUNNEL_TIME_RESTRICTION");
			break;
		
		case TrackPointAgentType.BRIDGE_TIME_RESTRICTION:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = BRIDGE_TIME_RESTRICTION");
			break;
			
		case TrackPointAgentType.HOSPITAL:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = HOSPITAL");
			break;	
		case TrackPointAgentType.BRIDGE:
			if (LOGGING) iLogger.debug("TrackPointAgentType " + pType + " = BRIDGE");
			break;		
		default:
			// Unlike the named cases, this message leaves out the code value.
			if (LOGGING) iLogger.debug("Unknown POI");
			break;
		}
	}

}
