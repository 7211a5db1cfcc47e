/*
 * Push and pop methods for error screens, each taking an integer error type.
 */
package com.pelvovel.speedalert.main;

public class SpeedAlertV2 {
	public void pushErrorScreen(int pErrorType) {
	}

	public void popErrorScreen(int pErrorType) {

	}
}
