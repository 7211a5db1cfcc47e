/*
 * Shows the settings screen built from R.xml.preferences and keeps six list preferences in step
 * with the static Settings store. onCreate looks up each ListPreference, writes its current
 * Settings value into the summary and registers this activity as the change listener.
 * onPreferenceChange then parses the new value, writes it to Settings, refreshes the summary and
 * sends a snapshot of all settings to Localytics. This listener also keeps the low threshold no
 * higher than the high one. A Localytics session is opened on create and resume, and is uploaded
 * and closed on pause.
 */
package com.pelvovel.speedalert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.localytics.android.LocalyticsSession;
import com.localytics.android.LocalyticsTags;
import com.pelvovel.speedalert.R;
import com.pelvovel.speedalert.services.HitTestService;
import com.pelvovel.speedalert.settings.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity class for the settings screen
 */
public class SettingsActivity extends PreferenceActivity
        implements Preference.OnPreferenceChangeListener {

    /**
     * Held so onPreferenceChange can tell which preference fired by comparing identity, and so
     * each threshold branch can update the other threshold's widget.
     */
    private ListPreference lowLevelThresholdPreference;
    private ListPreference lowLevelVolumePreference;
    private ListPreference highLevelThresholdPreference;
    private ListPreference highLevelVolumePreference;
    private ListPreference hotspotDistancePreference;
    private ListPreference poiDistancePreference;

    /**
     * Created and opened in onCreate, reopened in onResume, uploaded and closed in onPause; every
     * tagging call in this class goes through it.
     */
    private LocalyticsSession localyticsSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);

        PreferenceScreen preferenceScreen = getPreferenceScreen();

        // Each key must name a ListPreference in R.xml.preferences; a missing key gives null and
        // the setSummary call below fails, and any other preference type fails the cast.
        this.lowLevelThresholdPreference = (ListPreference)
                preferenceScreen.findPreference(this.getString(R.string.pref_key_low_level_threshold));

        // Summaries are seeded from Settings rather than from the preference's own stored value,
        // so the screen shows what Settings currently reports.
        this.lowLevelThresholdPreference.setSummary(Settings.getLowLevelThreshold() + " km/h over the limit");

        this.lowLevelThresholdPreference.setOnPreferenceChangeListener(this);

        this.lowLevelVolumePreference = (ListPreference)
                preferenceScreen.findPreference(this.getString(R.string.pref_key_low_level_volume));

        this.lowLevelVolumePreference.setSummary(Settings.getLowLevelVolume() + " %%");

        this.lowLevelVolumePreference.setOnPreferenceChangeListener(this);

        this.highLevelThresholdPreference = (ListPreference)
                preferenceScreen.findPreference(this.getString(R.string.pref_key_high_level_threshold));

        this.highLevelThresholdPreference.setSummary(Settings.getHighLevelThreshold() + " km/h over the limit");

        this.highLevelThresholdPreference.setOnPreferenceChangeListener(this);

        this.highLevelVolumePreference = (ListPreference)
                preferenceScreen.findPreference(this.getString(R.string.pref_key_high_level_volume));

        this.highLevelVolumePreference.setSummary(Settings.getHighLevelVolume() + " %%");

        this.highLevelVolumePreference.setOnPreferenceChangeListener(this);

        this.hotspotDistancePreference = (ListPreference)
                preferenceScreen.findPreference(this.getString(R.string.pref_key_hotspot_distance));

        this.hotspotDistancePreference.setSummary(Settings.getHotspotDistance() + " m");

        this.hotspotDistancePreference.setOnPreferenceChangeListener(this);

        this.poiDistancePreference = (ListPreference)
                preferenceScreen.findPreference(this.getString(R.string.pref_key_poi_distance));

        this.poiDistancePreference.setSummary(Settings.getPoiDistance() + " m");

        this.poiDistancePreference.setOnPreferenceChangeListener(this);

        // Create a LocalyticsSession object to track app usage
        localyticsSession = new LocalyticsSession(this.getApplicationContext(), LocalyticsTags.KEY);

        // Open the Localytics session.
        localyticsSession.open();

        // Records the screen and a one-off event carrying the value of
        // HitTestService.iCurrentSpeed at the moment the screen opens, then uploads right away
        // instead of waiting for onPause.
        localyticsSession.tagScreen(LocalyticsTags.SettingsActivity);
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("SPEED", String.valueOf(HitTestService.iCurrentSpeed));
        localyticsSession.tagEvent(LocalyticsTags.SettingsActivity, attrs);

        // Upload Localytics data to the Localytics server.
        localyticsSession.upload();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reopens the session that onPause closed; on first start this runs right after the open
        // in onCreate.
        localyticsSession.open();
    }

    @Override
    public void onPause() {
        // Upload and close the Localytics session.
        localyticsSession.upload();
        // Upload comes before close so pending tags are sent while the session is still open;
        // super.onPause runs last.
        localyticsSession.close();

        super.onPause();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Stays false for any preference not matched below, so an unknown preference is rejected
        // and no SettingsChanged event is sent; returning true lets the framework store the new
        // value.
        boolean result = false;

        if (preference == this.lowLevelThresholdPreference) {
            String newStringValue = (String)newValue;
            preference.setSummary(newStringValue + " km/h over the limit");

            // Entry values must be integer strings; anything else makes Integer.valueOf throw
            // NumberFormatException after the summary is set but before Settings is written.
            int newValueNum = Integer.valueOf(newStringValue);
            Settings.setLowLevelThreshold(newValueNum);

            result = true;

            int highLevelThresholdValue = Settings.getHighLevelThreshold();

            // Keeps low no higher than high by pulling the high threshold up: with high at 20 and
            // low set to 25, high becomes 25 in Settings, in its widget value and in its summary.
            if (highLevelThresholdValue < newValueNum) {
                this.highLevelThresholdPreference.setSummary(newValueNum + " km/h over the limit");

                this.highLevelThresholdPreference.setValue(String.valueOf(newValueNum));
                Settings.setHighLevelThreshold(newValueNum);

                highLevelThresholdValue = newValueNum;
            }
        }
        else if (preference == this.lowLevelVolumePreference) {
            String newStringValue = (String)newValue;
            preference.setSummary(newStringValue + " %%");

            Settings.setLowLevelVolume(Integer.valueOf(newStringValue));

            result = true;
        }

        else if (preference == this.highLevelThresholdPreference) {
            String newStringValue = (String)newValue;
            preference.setSummary(newStringValue + " km/h over the limit");

            int newValueNum = Integer.valueOf(newStringValue);
            Settings.setHighLevelThreshold(newValueNum);

            result = true;

            int lowLevelThresholdValue = Settings.getLowLevelThreshold();

            // Mirror of the low-threshold rule, pulling low down instead: with low at 15 and high
            // set to 10, low becomes 10.
            if(newValueNum < lowLevelThresholdValue) {
                this.lowLevelThresholdPreference.setSummary(newValueNum + " km/h over the limit");

                this.lowLevelThresholdPreference.setValue(String.valueOf(newValueNum));
                Settings.setLowLevelThreshold(newValueNum);

                lowLevelThresholdValue = newValueNum;
            }
        }
        else if (preference == this.highLevelVolumePreference) {
            String newStringValue = (String)newValue;
            preference.setSummary(newStringValue + " %%");

            Settings.setHighLevelVolume(Integer.valueOf(newStringValue));

            result = true;
        }
        else if (preference == this.hotspotDistancePreference) {
            String newStringValue = (String)newValue;
            preference.setSummary(newStringValue + " m");

            Settings.setHotspotDistance(Integer.valueOf(newStringValue));

            result = true;
        }
        else if (preference == this.poiDistancePreference) {
            String newStringValue = (String)newValue;
            preference.setSummary(newStringValue + " m");

            Settings.setPoiDistance(Integer.valueOf(newStringValue));

            result = true;
        }
        // Values are read back from Settings after the change, so the event includes any threshold
        // adjusted above as well as the one the user picked.
        if(result){
            Map<String, String> attrs = new HashMap<String, String>();
            attrs.put("SPEED", String.valueOf(HitTestService.iCurrentSpeed));
            attrs.put("LOW_LEVEL_THRESHOLD", String.valueOf(Settings.getLowLevelThreshold()));
            attrs.put("LOW_LEVEL_VOLUME", String.valueOf(Settings.getLowLevelVolume()));
            attrs.put("HIGH_LEVEL_THRESHOLD", String.valueOf(Settings.getHighLevelThreshold()));
            attrs.put("HIGH_LEVEL_VOLUME", String.valueOf(Settings.getHighLevelVolume()));
            attrs.put("HOTSPOT_DISTANCE", String.valueOf(Settings.getHotspotDistance()));
            attrs.put("POI_DISTANCE", String.valueOf(Settings.getPoiDistance()));
            localyticsSession.tagEvent(LocalyticsTags.SettingsChanged, attrs);
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // Instead of the default back behaviour, starts MainActivity and finishes this activity,
        // so pressing back here leads to the main screen.
        Log.d("Settings", "onBackPressed Called");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
