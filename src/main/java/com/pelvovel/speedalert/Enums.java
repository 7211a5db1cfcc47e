/*
 * Gathers the app's shared integer, byte and string codes into one holder class: comms roles,
 * screen states, sound categories and file names, zone, hotspot and POI kinds, vehicle types,
 * colours, error and network states, auth results, road types and SVG attribute names. Codes are
 * unique only within their own group, and several groups reuse the same numbers. A value therefore
 * has meaning only next to the group it came from.
 */
package com.pelvovel.speedalert;

public final class Enums {
	/**
	 * The comms role codes run from 0 to 3 as bytes, so they fit a single byte field.
	 */
	public	static final byte CommsSender=0;
	public	static final byte CommsReceiver=1;
	public	static final byte CommsSAClient=2;
	public	static final byte CommsLogClient=3;

	public	static final int S_HIGHALERT=4;
	public	static final int S_LOWALERT=5;
	public	static final int S_ZONECHANGE=2;

	/**
	 * The extensions include the leading dot, so a base name joins directly, as "beep" + kWav
	 * gives "beep.wav".
	 */
	public	static final  String kWav = ".wav";
	public	static final  String kMp3 = ".mp3";
	public	static final  String kPng = ".png";
	public	static final  String kMale ="male";
	public	static final  short kSimilarHeadingThreshold = 15; //degrees
	public	static final  double kCloseThreshold = 0.000001;

	/**
	 * These MIME types pair with the extensions above: kWav with "audio/x-wav" and kMp3 with
	 * "audio/mpeg".
	 */
	public	static final  String kWav_Type_Stream = "audio/x-wav";
	public	static final  String kMp3_Type_Stream = "audio/mpeg";

	//TOP SCREEN STATES
	public	static final int SC_TOPSCREEN_GPSVALIDITY = 1;
	/**
	 * SC_ERROR_MESSAGE and SC_TOPSCREEN_GPSSTRENGTH below are both 0, so one switch over these
	 * codes cannot tell them apart.
	 */
	public	static final int SC_TOPSCREEN_TRACKVALIDITY = 2;
	public	static final int SC_ERROR_MESSAGE = 0;	

	public	static final int SC_TOPSCREEN_GPSSTRENGTH = 0;

	public	static final int SC_POI_CHANGE = 4;
	public	static final int SC_HOTSPOT_CHANGE = 3;

	//EVENT ALERTING 
	public	static final int SND_POI = 3;
	/**
	 * The sound category codes are contiguous from 0 to 3, so an array of four can be indexed by
	 * them.
	 */
	public	static final int SND_ZONE = 2;
	public	static final int SND_HOTSPOT = 1;
	public	static final int SND_ALERT = 0;
	/**
	 * These colours are packed as 0xRRGGBB in the low 24 bits, and their top (alpha) byte is zero.
	 */
	public	static final int RGB_DAY_MODE_COLOUR = 16777215;
	public	static final int RGB_NIGHT_MODE_COLOUR = 1973790;



	public	static final int GPS_NO_SIGNAL = 101;
	public	static final int GPS_INFO_MENU_ON = 0;
	public	static final int GPS_INFO_MENU_OFF = 1;

	//DECIBEL METER
	public	static final int DC_POI_DISTANCE = 101;
	/**
	 * The 101/102 pairs for POI and hotspot distance have the same values, which also match
	 * GPS_NO_SIGNAL and ARROW_NONE, so the caller's context decides which meaning applies.
	 */
	public	static final int DC_POI_DISTANCE_BG = 102;

	public	static final int DC_HS_DISTANCE = 101;
	public	static final int DC_HS_DISTANCE_BG = 102;

	/**
	 * The folder names join by plain concatenation, for example SND_RESOURCES_FOLDER + ZONEFOLDER
	 * + SND_ZN_SCHOOL_ACTIVE + kWav gives "/SOUND/ZONE/sz-active.wav". IMG_RESOURCES_FOLDER has no
	 * leading slash, while SND_RESOURCES_FOLDER has one.
	 */
	public	static final String IMG_RESOURCES_FOLDER="IMAGES/";
	public	static final String SND_RESOURCES_FOLDER="/SOUND/";
	public	static final String ZONEFOLDER="ZONE/";
	public	static final String HOTSPOTFOLDER="HOTSPOT/";		
	public	static final String POIFOLDER="POI/";	
	public	static final String ALERTSFOLDER="ALERT/";

	// MAIN CLASS IMAGE CONSTANTS 
	public	static final int MC_CIRCLEBACKGROUND=0;
	/**
	 * The main-screen image indexes run without gaps from 0 to 15, so a 16-slot array covers every
	 * MC_ code.
	 */
	public	static final int MC_OUTERMAINCIRCLE=1;
	public	static final int MC_INNERCIRCLE=2;
	public	static final int MC_SPEEDLIMIT=3;
	public	static final int MC_CURRENTSPEED=4;
	public	static final int MC_SIGN=5;
	public	static final int MC_UPARROW=6;
	public	static final int MC_DOWNARROW=7;
	public	static final int MC_VSZRECTANGLE=8;
	public	static final int MC_SIGNALANDSPEEDLIMIT=9;

	public	static final int MC_VSZCLEAR=10;
	public	static final int MC_ANIMATE_ON=11;
	public	static final int MC_ANIMATE_OFF=12;
	public	static final int MC_CLEARZONEIMAGE=13;	
	public	static final int MC_NOARROW=14;	
	public	static final int MC_OFFMAP=15;	




	//CONSTANTS FOR TRAFFIC SIGNAL
	//STATES
	public	static final int GREEN=3;
	/**
	 * The traffic signal states overlap in value: NOHIT and NORMAL are 0, HIT and AVAILABLE are 1,
	 * and GREEN and OUT_OF_SERVICE are 3.
	 */
	public	static final int HIT=1;
	public	static final int NOHIT=0;
	public	static final int NORMAL=0;
	public	static final int AVAILABLE=1;
	public	static final int TEMPORARILY_UNAVAILABLE=2;
	public	static final int OUT_OF_SERVICE=3;
	public	static final int NOT_DEFINED=-1;

	//HOTSPOTS
	public	static final String SND_HS_BLACKSPOT="blackspot";
	/**
	 * There are ten hotspot sound names, which equals TOTAL_HOTSPOT_TYPE. HS_BLANK is 103, which
	 * lies outside any small index range.
	 */
	public	static final String SND_HS_TUNNEL="tunnel";
	public	static final String SND_HS_TOLLGATE="toll";
	public	static final String SND_HS_SPEEDCAM="speedcam";
	public	static final String SND_HS_REDLIGHTCAM="redlightcam";
	public	static final String SND_HS_PEDCROSSING="pedcrossing";
	public	static final String SND_HS_BUSLANECAM="buslanecam";
	public	static final String SND_HS_AVGSPEEDCAM="avgspeedcam";
	public	static final String SND_HS_RAILWAY="railway";
	public	static final String SND_HS_TUNNELSPEEDCAM="tunnelspeedcam";
	public	static final int HS_BLANK=103; 


	//POI
	public	static final int TOTAL_POI_TYPE=15;
	public	static final int TOTAL_ZONE_TYPE=5;
	public	static final int TOTAL_HOTSPOT_TYPE=10;	 


	/**
	 * Two POI names contain a hyphen, "restricted-bridge" and "restricted-tunnel", so any file or
	 * path built from them keeps that hyphen.
	 */
	public	static final String SND_POI_BRIDGE="bridge";
	public	static final String SND_POI_WEIGHTBRIDGE="weightbridge";
	public	static final String SND_POI_RESTSTOP="reststop";
	public	static final String SND_POI_DRIVERREVIVER="driverreviver";
	public	static final String SND_POI_HAZZARDMAT="hazzardmat";
	public	static final String SND_POI_KFC="kfc";
	public	static final String SND_POI_MCD="mcd";
	public	static final String SND_POI_SHELL="shell";
	public	static final String SND_POI_HOSPITAL="hospital";
	public	static final String SND_POI_SERVICESTATION="servicestation";
	public	static final String SND_POI_LOADINGPOINT="loadingpoint";
	public	static final String SND_POI_RESTRICTED_BRIDGE="restricted-bridge";
	public	static final String SND_POI_RESTRICTED_TUNNEL="restricted-tunnel";

	//VEHICLE TYPES
	public	static final int TRUCK=6;
	/**
	 * The vehicle codes are not declared in numeric order. MIN_VEHICLE_TYPES and MAX_VEHICLE_TYPES
	 * bound the inclusive range 0..7, which gives eight codes, with CAR at 0 and MOTORBIKE at 7.
	 */
	public	static final int HGV=4;
	public	static final int PUBLICBUS=3;
	public	static final int PRIVATEBUS=2;
	public	static final int TAXI=1;
	public	static final int CAR=0;
	public	static final int MIN_VEHICLE_TYPES=0;
	public	static final int MAX_VEHICLE_TYPES=7;
	public	static final int MOTORBIKE=7;
	public	static final int DHGV=5;

	//	Colors
	public	static final int RED =0;
	/**
	 * The colour codes span 0 to 11, but this block leaves 3 unassigned.
	 */
	public	static final int YELLOW=1;
	public	static final int ORANGE=2;
	public	static final int WHITE=5;
	public	static final int BLACK=6;
	public	static final int BLUE=11;
	public	static final int LIGHTBLUE=7;
	public	static final int LIGHTGREEN=9;
	public	static final int LIGHTYELLOW=10;
	public	static final int GREY=4;
	public	static final int DARKGREEN=8;

	/**
	 * ARROW_UP and ARROW_DOWN carry the direction's sign, +1 and -1, and ARROW_BOTH is 0.
	 * ARROW_NONE is 101, which is outside -1..1, so a sign test alone cannot tell it from UP.
	 */
	public	static final int ARROW_NONE=101;
	public	static final int ARROW_UP=1;
	public	static final int ARROW_DOWN=-1;
	public	static final int ARROW_BOTH=0;

	//ZONES
	public	static final int ZN_NORMAL=0;
	/**
	 * The zone codes are contiguous from 0 to 7. The two not-active variants take 6 and 7 rather
	 * than sitting next to their active zones.
	 */
	public	static final int ZN_SCHOOLZONE=1;
	public	static final int ZN_TRUCKZONE=2;
	public	static final int ZN_VARIABLESPEEDZONE=3;
	public	static final int ZN_SHOPPINGZONE=4;
	public	static final int ZN_OFFMAP=5;
	public	static final int ZN_SCHOOLZONE_NOT_ACTIVE=6;
	public	static final int ZN_SHOPPINGZONE_NOT_ACTIVE=7;

	//ZONES 
	public	static final String SND_ZN_NORMAL="normal";
	/**
	 * The active sound name is the base name plus "-active", as in "sz" giving "sz-active" and
	 * "shop" giving "shop-active".
	 */
	public	static final String SND_ZN_SCHOOL_NOT_ACTIVE="sz";
	public	static final String SND_ZN_SCHOOL_ACTIVE="sz-active";
	public	static final String SND_ZN_TRUCK="truck";
	public	static final String SND_ZN_SHOPPING_NOT_ACTIVE="shop";
	public	static final String SND_ZN_SHOPPING_ACTIVE="shop-active";
	public	static final String SND_ZN_VARIABLE="variable";

	//ANIMATION TYPE 
	public	static final int ANIMATION_ROADZONE=1;
	public	static final int ANIMATION_HITTEST=0;	

	public	static final String SND_BEEP="beep";
	public	static final String SND_TRIPLE_BEEP="beep2";

	public	static final int OVERSPEED=1;


	public	static final int MUTE=0;

	/**
	 * The error codes mix types. ERROR_LOST_CONNECTION and ERROR_OUT_OF_MAP are bytes 1 and 2,
	 * while the others are ints, so a comparison widens the byte.
	 */
	public	static final byte ERROR_LOST_CONNECTION=1;
	public	static final int ERROR_COMMS_ERROR=15;

	public	static final int ERROR_NO_GPS_FOUND=11;
	public	static final int ERROR_OFFMAP=16;

	//AUTOMATION 
	public	static final int GPS_VALID=1;
	public	static final int GPS_INVALID=0;
	
	public	static final byte ERROR_OUT_OF_MAP=2;
	public	static final int GPRS_AVAILABLE=1;
	public	static final int GPRS_UNAVAILABLE=0;

	/**
	 * NETWORK_ codes use 2..4 and TS_ codes use 0..5. They are separate numbering schemes, so
	 * NETWORK_ON (2) is not TS_NETWORK_ON (3).
	 */
	public	static final int NETWORK_ON=2;
	public	static final int NETWORK_OFF=3;
	public	static final int NETWORK_OFF_WORKING_LOCALLY=4;
	public	static final int TS_GPSSIGNAL=0;
	public	static final int TS_HIT=1;
	public	static final int TS_NOHIT=2;
	public	static final int TS_NETWORK_ON=3;
	public	static final int TS_NETWORK_ANIMATION_OFF=4;
	public	static final int TS_NETWORK_OFF_WORKING_LOCALLY=5;




	public	static final int ON =1;

	/**
	 * The state codes run from 1 to 8, and 0 belongs to no state.
	 */
	public	static final byte State_NSW = 1;	  // Values for States
	public	static final byte State_ACT =2;
	public	static final byte State_QLD  =3;
	public	static final byte State_VIC =4;
	public	static final byte State_SA  =5;
	public	static final byte State_TAS =6;
	public	static final byte State_WA  =7;
	public	static final byte State_NT  =8;

	/**
	 * For auth results, only 1 means success. Zero marks a wrong PIN, and the negative values mark
	 * an expired account or an unknown username.
	 */
	public	static final byte AUTH_INCORRECT_PIN = 0;
	public	static final byte AUTH_EXPIRED = -2;
	public	static final byte AUTH_OK = 1;
	public	static final byte AUTH_USERNAME_NOT_EXIST = -1;
	/**
	 * The GPS bar values rise with strength: None is 0, Bar_4 is 1 and Full is 2. The LED colours
	 * run from 0 to 3.
	 */
	public	static final byte GPS_Bar_None = 0;
	public	static final byte GPS_Bar_Full = 2;
	public	static final byte GPS_Bar_4 = 1;
	public	static final byte Status_LED_Red = 0;
	public	static final byte Status_LED_Orange = 1;
	public	static final byte Status_LED_Green = 2;
	public	static final byte Status_LED_Blue = 3;

	public	static final int NIGHT=1;
	public	static final int DAY=0;
	/**
	 * The MTE_, MTY_ and MTA_ values are distinct single bits, bits 0 to 5 and bits 16 to 19, so
	 * they combine with OR and test with AND. For example, MTE_SATELLITE | MTE_CELLID gives 9, and
	 * 9 & MTE_CELLID is nonzero.
	 */
	public	static final int MTE_SATELLITE=1;
	public	static final int MTE_TIMEDIFFERENCE=2;
	public	static final int MTE_TIMEOFARRIVAL=4;
	public	static final int MTE_CELLID=8;
	public	static final int MTE_SHORTRANGE=16;
	public	static final int MTE_ANGLEOFARRIVAL=32;
	public	static final int MTY_TERMINALBASED=65536;
	public	static final int MTY_NETWORKBASED=131072;
	public	static final int MTA_ASSISTED=262144;
	public	static final int MTA_UNASSISTED=524288;

	public	static final byte ROADTYPE_ROAD              = 0x00; //0
	public	static final byte ROADTYPE_MAJORROAD        = 0x01; //1
	public	static final byte ROADTYPE_SCHOOLZONE       = 0x02; //2
	public	static final byte ROADTYPE_AREAL            = 0x03; //3
	public	static final byte ROADTYPE_HIGHWAY          = 0x04; //4
	public	static final byte ROADTYPE_RAMP          = 0x05; //5
	public	static final byte ROADTYPE_SERVICEROAD       = 0x06; //6  
	/**
	 * As a signed byte, 0xFF is -1. Widening it to int keeps -1, while (ROADTYPE_UNKNOWN & 0xFF)
	 * gives 255.
	 */
	public	static final byte ROADTYPE_UNKNOWN          = (byte)0xFF; //-1  
	/**
	 * These are SVG element and attribute names. "#text" is the DOM node name of text nodes, and
	 * SVGHTTPSOURCE is the SVG namespace URI used in namespace-aware lookups.
	 */
	public	static final String TEXT="#text";
	public	static final String CENTERX="cx";
	public	static final String CENTERY="cy";
	public	static final String CIRCLERADIUS="r";
	public	static final String FONTSIZE="font-size";
	public	static final String RGBCOLORTRAITFILL="fill";
	public	static final String RGBCOLORTRAITSTROKE="stroke";
	public	static final String RGBCOLORTRAITSTROKE_WIDTH="stroke-width";
	public	static final String RGBCOLORTRAITSTROKE_HEIGHT="stroke-height";
	public	static final String FLOATTRAITHEIGHT="height";
	public	static final String FLOATTRAITWIDTH="width";
	public	static final String SVGSHAPECIRCLE="circle";
	public	static final String SVGSHAPERECTANGLE="rect";	
	public	static final String SVGHTTPSOURCE="http://www.w3.org/2000/svg";
	
}
