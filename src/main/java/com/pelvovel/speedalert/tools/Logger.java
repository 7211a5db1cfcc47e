/*
 * Lazily creates a single shared Logger that writes to the Android log under the tag "LOGGING".
 * The constructor sets willLog to true; debug and info write only while it is true, and error
 * always writes.
 */
package com.pelvovel.speedalert.tools;

import android.util.Log;

public class Logger {
	
	private static Logger logger;
	
	private boolean willLog;
	
	private Logger() {
		this.willLog = true;
	}
	
	public static Logger getLogger() {
		if (Logger.logger == null) {
			Logger.logger = new Logger();
		}
		return Logger.logger;
	}
	
	public void debug(final String logString) {
		if (this.willLog) {
			Log.d("LOGGING", logString);
		}
	}
	
	public void info(final String logString) {
		if (this.willLog) {
			Log.i("LOGGING", logString);
		}
	}
	
	public void error(final String logString) {
			Log.e("LOGGING", logString);
	}
}
