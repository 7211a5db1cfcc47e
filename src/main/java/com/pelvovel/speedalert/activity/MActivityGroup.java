/*
 * Gives ActivityGroup subclasses the same doOnCreate hook as MActivity: onCreate is final and
 * calls doOnCreate after the framework setup.
 */
package com.pelvovel.speedalert.activity;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.util.Log;

import com.pelvovel.speedalert.logging.LoggingSettings;

public class MActivityGroup extends ActivityGroup {
	private static final String TAG = MActivityGroup.class.getName();

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LoggingSettings.VERBOSE) Log.v(TAG, "onCreate...");
		doOnCreate(savedInstanceState);
		if (LoggingSettings.VERBOSE) Log.v(TAG, "onCreate done.");
	}

	public void doOnCreate(Bundle savedInstanceState) {}
}
