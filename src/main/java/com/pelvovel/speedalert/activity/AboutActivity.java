package com.pelvovel.speedalert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.localytics.android.LocalyticsTags;
import com.pelvovel.speedalert.R;
import com.pelvovel.speedalert.logging.LoggingSettings;

/**
 * The about tab, and the way to My Account. Opened with "log-out" after a logout, it leads back to
 * the login screen.
 */
public class AboutActivity extends MActivity {
	private static final String TAG = AboutActivity.class.getName();

	@Override
	public void doOnCreate(Bundle savedInstanceState) {
		if (getIntent().getBooleanExtra("log-out", false)) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.about_activity);
		tagScreen(LocalyticsTags.AboutActivity);
		tagEvent(LocalyticsTags.AboutActivity);
	}

	public void myAccountClick(View view) {
		tagEvent(LocalyticsTags.AboutMyAccount);
		startActivity(new Intent(this, MyAccountActivity.class));
	}

	/**
	 * Each navigation click starts the target screen and finishes this one.
	 */
	public void mainClick(View view) {
		if (LoggingSettings.DEBUG) Log.d(TAG, "mainClick");
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	public void savingsClick(View view) {
		if (LoggingSettings.DEBUG) Log.d(TAG, "savingsClick");
		startActivity(new Intent(this, SavingsActivity.class));
		finish();
	}

	public void statsClick(View view) {
		if (LoggingSettings.DEBUG) Log.d(TAG, "statsClick");
		startActivity(new Intent(this, StatsActivity.class));
		finish();
	}

	public void settingsClick(View view) {
		if (LoggingSettings.DEBUG) Log.d(TAG, "settingsClick");
		startActivity(new Intent(this, SettingsActivity.class));
		finish();
	}

	/**
	 * Already on the about screen, so only logs.
	 */
	public void aboutClick(View view) {
		if (LoggingSettings.DEBUG) Log.d(TAG, "aboutClick");
	}
}
