/*
 * Converts primitives to and from byte arrays and packs latitude/longitude into 32-bit words: sign
 * in bit 31, whole degrees in bits 23-30, millionths in bits 3-22. The array writers emit the
 * least significant byte first, while ReadInt, ReadShort, ReadFloat, readIntFromByte and the
 * stream methods use the most significant byte first, so bytes from intToByteArray come back
 * reversed through ReadInt. latLonDirToByteArray and ExportCoord build coordinate words that
 * ReadCoord decodes.
 */
package com.pelvovel.speedalert.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ByteArrayConverter
{
    private static final int SIGNVALUE = 0x80000000;
    private static final int INTVALUE = 0x7F800000;
    private static final int DECVALUE = 0x007FFFF8;
    /**
     * Ored onto the whole degrees before the shift by INTVALUEPOS, so 0x100 lands on bit 31.
     */
    public static final int MINUSSIGNVALUE = 0x00000100;
    public static final int INTVALUEPOS = 23;
    public static final int DECVALUEPOS = 3;

    private static final int DEC_BITS = 20;
    private static final int INT_BITS = 8;
    private static final int COORD_POS = 3;

    public static final double MILLIONS = 1000000.0; // Millions
	
    public static int readIntFromByte(byte[] pData) {
    	
		int ret;
		try {
	        ByteArrayInputStream theByteArray = new ByteArrayInputStream(pData);
			DataInputStream inputStream = new DataInputStream(theByteArray);
			// readInt takes the first four bytes, most significant first; a shorter array throws
			// EOFException, caught below, so a stored -1 and a failed read return the same value.
			ret = inputStream.readInt();
	        
	        inputStream.close();
	        theByteArray.close();
		} catch (IOException e) {
			ret = -1;
		}
		
		return ret;
    }
    
    public static byte[] convertIntToByte(int pData) {
    	ByteArrayOutputStream theByteArray;
    	
		try {
	        theByteArray = new ByteArrayOutputStream(4);
	        DataOutputStream outputStreamArray = new DataOutputStream(theByteArray);
	        outputStreamArray.writeInt(pData);
	        
	        outputStreamArray.close();
		} catch (IOException e) {
			return null;
		}

        return theByteArray.toByteArray();
    }
    
    /**
     * Writes the least significant byte first, into array[offset] through array[offset + 3].
     */
    public static void intToByteArray(int value, byte [] array, int offset) {
        array[offset + 0] = (byte)((value & 0x000000FF) >> 0);
        array[offset + 1] = (byte)((value & 0x0000FF00) >> 8);
        array[offset + 2] = (byte)((value & 0x00FF0000) >> 16);
        array[offset + 3] = (byte)((value & 0xFF000000) >> 24);
    }
    
    /**
     * The low 32 bits go first, so the eight bytes are little-endian overall.
     */
    public static void longToByteArray(long value, byte [] array, int offset) {
    	int tovalue = (int)value;
    	intToByteArray(tovalue, array, offset);
    	tovalue = (int)(value >> 32);
    	intToByteArray(tovalue, array, offset + 4);
    }
    
    public static void loggingIDAndDataCountToByteArray(long loggingID, int dataCount, byte [] array, int offset) {
    	int tovalue = (int)loggingID;
    	intToByteArray(tovalue, array, offset);
    	tovalue = (int)(loggingID >> 32);
    	// Bytes 4 and 5 take loggingID bits 32-47; byte 6 puts bits 48-53 in its top six bits and
    	// dataCount bits 0-1 in its low two; byte 7 takes dataCount bits 2-9. Only 54 ID bits and
    	// counts up to 1023 survive.
    	array[offset + 4] = (byte)((tovalue & 0x000000FF) >> 0);
        array[offset + 5] = (byte)((tovalue & 0x0000FF00) >> 8);
        array[offset + 6] = (byte)(((tovalue & 0x003F0000) >> 14) | ((dataCount & 0x00000003) >> 0));
        array[offset + 7] = (byte)((dataCount & 0x000003FC) >> 2);
    }
    
    public static void latLonDirToByteArray(double pLat, double pLong, short pDirection, byte[] theByteArray, int offset) {
    
    	int int_value = 0; 
    	int dec_value = 0;
    	int signvalue = 0;
    	
    	// latitude
    	signvalue = (pLat >= 0.0) ? 0 : 0x00000100;
    	int_value = (int)Math.abs(pLat);  // integer part 
    	// The casts truncate: 33.5 gives int_value 33 and dec_value 500000, which fits the 20-bit
    	// field because 999999 < 2^20.
    	dec_value = (int)((Math.abs(pLat) - int_value) * MILLIONS); // decimal part
    	 
    	intToByteArray((signvalue | int_value) << INTVALUEPOS | dec_value << DECVALUEPOS, theByteArray, offset);

    	// longitude
    	signvalue = (pLong >= 0.0) ? 0 : 0x00000100;
    	int_value = (int)Math.abs(pLong);  // integer part 
    	dec_value = (int)((Math.abs(pLong) - int_value) * MILLIONS); // decimal part
    	 
    	// Bit 8 of the direction rides in bit 0 of the longitude word, and byte 8 takes its low
    	// eight bits, so nine direction bits (0-511) are kept.
    	intToByteArray((signvalue | int_value) << INTVALUEPOS | dec_value << DECVALUEPOS | ((pDirection & 0x00000100) >> 8), theByteArray, offset + 4);
    	theByteArray[offset + 8] = (byte)pDirection;


    }
    
    public static void floatToByteArray(float value, byte [] array, int offset) {
        
        int bits = Float.floatToIntBits(value);
        array[offset + 0] = (byte)((bits & 0x000000FF) >> 0);
        array[offset + 1] = (byte)((bits & 0x0000FF00) >> 8);
        array[offset + 2] = (byte)((bits & 0x00FF0000) >> 16);
        array[offset + 3] = (byte)((bits & 0xFF000000) >> 24);
    }
    
    public static void doubleToByteArray(double value, byte [] array, int offset) {
    	long tovalue = Double.doubleToLongBits(value);
    	longToByteArray(tovalue, array, offset);
    }
    
    public static void shortToByteArray(short value, byte[] array, int offset) {
    	array[offset + 0] = (byte)((value & 0x000000FF) >> 0);
        array[offset + 1] = (byte)((value & 0x0000FF00) >> 8);
    }
    
    public static int ReadInt(byte[] pData, int pIndexPosition)
    {
    	// Most significant byte first, the reverse of intToByteArray; masking with 0xFF stops
    	// negative bytes from sign-extending over the higher bytes.
    	int firstbyte = (0x000000FF & ((int)pData[pIndexPosition])) << 24;
    	int secondbyte = (0x000000FF & ((int)pData[pIndexPosition + 1])) << 16;
    	int thirdbyte = (0x000000FF & ((int)pData[pIndexPosition + 2])) << 8;
    	int fourthbyte = (0x000000FF & ((int)pData[pIndexPosition + 3]));
        return firstbyte | secondbyte | thirdbyte | fourthbyte;
    }
    
    public static short ReadShort(byte[] pData, int pIndexPosition)
    {

    	int firstbyte = (0x000000FF & ((int)pData[pIndexPosition])) << 8;
    	int secondbyte = (0x000000FF & ((int)pData[pIndexPosition + 1]));
    	
        return (short)(firstbyte | secondbyte);
    }
    
    public static float ReadFloat(byte[] pData, int pIndexPosition)
    {
    	int firstbyte = (0x000000FF & ((int)pData[pIndexPosition])) << 24;
    	int secondbyte = (0x000000FF & ((int)pData[pIndexPosition + 1])) << 16;
    	int thirdbyte = (0x000000FF & ((int)pData[pIndexPosition + 2])) << 8;
    	int fourthbyte = (0x000000FF & ((int)pData[pIndexPosition + 3]));
        int value = firstbyte | secondbyte | thirdbyte | fourthbyte; 
        
        return Float.intBitsToFloat(value); 
    }
    
    public static double ReadCoord(int pIntValue) {
    	
    	// Example: a word with bit 31 set, 33 in bits 23-30 and 500000 in bits 3-22 decodes to
    	// -33.5.
    	double value = ((pIntValue & DECVALUE) >> DECVALUEPOS) / MILLIONS;
    	value = value + ((pIntValue & INTVALUE) >> INTVALUEPOS);
    	
    	// The arithmetic shift yields -1 when the sign bit is set and 0 otherwise, so testing the
    	// low bit picks out negative values.
    	int temp = (pIntValue & SIGNVALUE) >> 31;
    	if ((temp & 0x00000001) == 1)  {
    		value = -value;
    	}
    
    	return value;
    }

	public static float ReadRatio(byte pByteValue) {
		float value = (pByteValue & 0x0F) / 10.0f;
		// Division binds before the shift, so this shifts by 4; byte 0x25 yields 2 + 0.5 = 2.5.
		value = value + ((pByteValue & 0xF0) >> INT_BITS / 2);
		
		return value;  
	}
	
	/**
	 * Same coordinate layout as latLonDirToByteArray but with no direction bits, and each word is
	 * written most significant byte first.
	 */
	public static void ExportCoord(DataOutputStream pOutputStream, double pLat, double pLon) throws IOException {
		int latitude_sign;
		if (pLat>=0) {
			latitude_sign=0;
		} else {
			latitude_sign=MINUSSIGNVALUE;
			pLat=-pLat;
		}
		int longitude_sign;
		if (pLon>=0) {
			longitude_sign=0;
		} else {
			longitude_sign=MINUSSIGNVALUE;
			pLon=-pLon;
		}

		int latitude_int = (int)Math.abs(pLat); // integer part 
		int latitude_dec = (int)((Math.abs(pLat)-latitude_int)*MILLIONS); // decimal part
		int longitude_int = (int)Math.abs(pLon);  // integer part 
		int longitude_dec = (int)((Math.abs(pLon)-longitude_int)*MILLIONS);
    
		pOutputStream.writeInt((latitude_sign | latitude_int)<<INTVALUEPOS | latitude_dec<<DECVALUEPOS);
		pOutputStream.writeInt((longitude_sign | longitude_int)<<INTVALUEPOS | longitude_dec<<DECVALUEPOS);
	}
}
