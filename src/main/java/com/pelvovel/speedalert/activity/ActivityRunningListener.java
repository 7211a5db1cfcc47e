package com.pelvovel.speedalert.activity;

import android.app.Activity;

/**
 * Told when the activity that holds it resumes and pauses.
 */
public interface ActivityRunningListener {
	void onResume(Activity activity);

	void onPause(Activity activity);
}
