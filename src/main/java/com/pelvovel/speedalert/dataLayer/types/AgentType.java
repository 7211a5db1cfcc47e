/*
 * Agent kinds coded in a byte's top two bits; (b & MASK) yields TRACK, FREE, AREAL or UNKNOWN.
 */
package com.pelvovel.speedalert.dataLayer.types;

public class AgentType {
    
    public static final byte TRACK = 0;
    public static final byte UNKNOWN = (byte) 0xC0;
    public static final byte MASK = (byte) 0xC0; 
    public static final byte FREE = (byte) 0x40;
    public static final byte AREAL = (byte)0x80;
    
}
