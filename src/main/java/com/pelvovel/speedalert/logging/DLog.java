/*
 * Sends debug messages to other components as broadcasts: debug wraps the sender tag and text in a
 * serializable LogRecord typed "DEBUG", and logger sends it as the "LogRecord" extra of an intent
 * whose action is SPEED_ALERT_DEBUG_LOG_MESSAGE.
 */
package com.pelvovel.speedalert.logging;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.Serializable;

public class DLog implements Serializable {
	
	public static final String TAG = "DLog";
	
	public static final String SPEED_ALERT_DEBUG_LOG_MESSAGE = "com.mnetgroup.DebugLogMessage";
	
	private static final long serialVersionUID = 1L;
	
	private static DLog instance;
	

	public DLog() {
	}
	
	public static void error(Context context, String senderTag, String text) {
	}
	
	public static void warning(Context context, String senderTag, String text) {
	}
	
	public static void info(Context context, String senderTag, String text) {
	}
	
	/**
	 * When either the tag or the text is null, only the two Android warnings are written. The
	 * method is synchronized because it assigns the shared static instance and then clears it.
	 */
	public static synchronized void debug(Context context, String senderTag, String text) {
		Log.w(TAG, "debug called");
		
		if (senderTag != null && text != null) {
			instance = new DLog();
			
			LogRecord record = new LogRecord("DEBUG", senderTag, text);
			instance.logger(context, record);
			
			instance = null;
		}
		
		Log.w(TAG, "debug finished");
	}
			
	private void logger(Context context, LogRecord pRecord) {
		Log.w(TAG, "logger called");
		Intent intent = new Intent(SPEED_ALERT_DEBUG_LOG_MESSAGE);
		intent.putExtra("LogRecord", pRecord);
		context.sendBroadcast(intent);
		Log.w(TAG, "sending message");
	}
}
