/*
 * Global switches checked before the optional info and debug Android log calls; all start off.
 */
package com.pelvovel.speedalert.logging;

public class LoggingSettings {
	public static boolean INFO = false;
	
	public static boolean DEBUG = false;
	
	public static boolean VERBOSE = false;
}
