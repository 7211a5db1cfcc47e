/*
 * The four log levels, from debug to error.
 */
package com.pelvovel.speedalert.logging;

public enum LogType {
	DEBUG, INFO, WARNING, ERROR
}
