package com.pelvovel.speedalert.dataLayer;

import android.util.Log;

import com.pelvovel.speedalert.logging.LoggingSettings;

import java.io.Serializable;

/**
 * base class of agent
 *
 */
public abstract class Agent implements Serializable { 
    private static final String TAG = Agent.class.getName();

//	Instance Members
    protected final byte iType;

//	Construction
    public Agent(byte pType) {
        iType = pType;
    }

//	Internal
    /**
     * determines agent type from the two high bits of the type
     */
    public static byte AgentType(byte pType) {
    	if (LoggingSettings.INFO) {
    		Log.i(TAG, "Determining agent type:" + pType);
    	}
        // The low six bits are masked off, leaving the two high bits. For example, 0x45 gives 0x40
        // and 0xC3 gives 0xC0.
        byte lTypeMask = 0b00111111;
        byte lType = 0;
        // All four values of the two high bits are covered, so the result is always 0x00, 0x40,
        // 0x80 or 0xC0.
        if ((byte) (pType & ~lTypeMask) == 0) {
            lType = 0;
        } else if ((byte) (pType & ~lTypeMask) == 0b01000000) {
            lType = 0b01000000;
        } else if ((byte) (pType & ~lTypeMask) == (byte) 0b10000000) {
            lType = (byte) 0b10000000;
        } else {
            lType = (byte) 0b11000000;
        } // else if

        return lType;
    } // AgentType

//------------------------------------------------------------------------------
    /**
     * get type bits for agent type
     */
    public static byte Type(byte pType) {
        // Only the low four bits are kept, so 0x47 gives 0x07. Bits 4 and 5 appear in neither
        // AgentType nor Type.
        byte lZoneMask = 0x0f;
        return (byte) (lZoneMask & pType);
    } // Type

    public byte Type() {
        return iType;
    } // Type

} // Agent
