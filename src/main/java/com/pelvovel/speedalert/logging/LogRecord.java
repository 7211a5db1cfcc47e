/*
 * Serializable holder for one log entry's type, sender tag and message, so it can travel as an
 * intent extra. The package-private constructor limits creation to this package, while the public
 * setters let any receiver change each field.
 */
package com.pelvovel.speedalert.logging;

import java.io.Serializable;

public class LogRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	private String logType;

	private String senderTag;

	private String message;

	LogRecord(String pLogType, String pSenderTag,
			String pMessage) {
		logType = pLogType;
		senderTag = pSenderTag;
		message = pMessage;
	}
	
	public final String getLogType() {
		return logType;
	}
	
	public final void setLogType(String s) {
		logType = s;		
	}
	
	public final String getSenderTag() {
		return senderTag;
	}
	
	public final void setSenderTag(String s) {
		senderTag = s;		
	}
	
	public final String getMessage() {
		return message;
	}
	
	public final void setMessage(String s) {
		message = s;		
	}
}
