/*
 * Holds six integer application settings in static fields, with one copy shared by the whole
 * process. Call loadSettings with a Context first; until then each getter returns 0. loadSettings
 * reads every value from the default shared preferences and falls back to the default string
 * resources. The setters change only the in-memory copies and do not write back to preferences, so
 * the next loadSettings overwrites them.
 */
package com.pelvovel.speedalert.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelvovel.speedalert.R;

/**
 * Settings.java
 * 
 *         Description: Stores user chosen settings for the application. Settings are read from the default shared preferences,
 *         falling back to the default values from the string resources.
 */

public class Settings {

	/**
	 * Thresholds and volumes come in low and high pairs, and each pair is set by loadSettings and
	 * by its own setters.
	 */
	private static int lowLevelThreshold;
	private static int highLevelThreshold;

	private static int lowLevelVolume;
	private static int highLevelVolume;

	private static int hotspotDistance;
	private static int poiDistance;

	/**
	 * Each value is stored as a String under a key taken from a string resource. The default
	 * string resource is used when that key is absent, and the result is parsed with
	 * Integer.valueOf. A string that is not a base-10 integer, such as "12a", throws
	 * NumberFormatException. The fields assigned before that point keep their new values and the
	 * later ones keep their old ones.
	 */
	public static void loadSettings(final Context ctx) {

		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);

		Settings.lowLevelThreshold = Integer.valueOf(preferences.getString(ctx.getString(R.string.pref_key_low_level_threshold),
		                ctx.getString(R.string.default_low_level_threshold)));

		Settings.lowLevelVolume = Integer.valueOf(preferences.getString(ctx.getString(R.string.pref_key_low_level_volume),
		                ctx.getString(R.string.default_low_level_volume)));

		Settings.highLevelThreshold = Integer.valueOf(preferences.getString(ctx.getString(R.string.pref_key_high_level_threshold),
		                ctx.getString(R.string.default_high_level_threshold)));

		Settings.highLevelVolume = Integer.valueOf(preferences.getString(ctx.getString(R.string.pref_key_high_level_volume),
		                ctx.getString(R.string.default_high_level_volume)));

		Settings.hotspotDistance = Integer.valueOf(preferences.getString(ctx.getString(R.string.pref_key_hotspot_distance),
		                ctx.getString(R.string.default_hotspot_distance)));

		Settings.poiDistance = Integer.valueOf(preferences.getString(ctx.getString(R.string.pref_key_poi_distance),
		                ctx.getString(R.string.default_poi_distance)));

	}

	public static int getLowLevelThreshold() {
		return Settings.lowLevelThreshold;
	}

	public static int getLowLevelVolume() {
		return Settings.lowLevelVolume;
	}

	public static int getHighLevelThreshold() {
		return Settings.highLevelThreshold;
	}

	public static int getHighLevelVolume() {
		return Settings.highLevelVolume;
	}

	public static int getHotspotDistance() {
		return Settings.hotspotDistance;
	}

	public static int getPoiDistance() {
		return Settings.poiDistance;
	}

	/**
	 * The setters write only the static field, so a value set here lasts until the next
	 * loadSettings call or until the process ends.
	 */
	public static void setLowLevelThreshold(final int value) {
		Settings.lowLevelThreshold = value;
	}

	public static void setLowLevelVolume(final int value) {
		Settings.lowLevelVolume = value;
	}

	public static void setHighLevelThreshold(final int value) {
		Settings.highLevelThreshold = value;
	}

	public static void setHighLevelVolume(final int value) {
		Settings.highLevelVolume = value;
	}

	public static void setHotspotDistance(final int value) {
		Settings.hotspotDistance = value;
	}

	public static void setPoiDistance(final int value) {
		Settings.poiDistance = value;
	}
}
