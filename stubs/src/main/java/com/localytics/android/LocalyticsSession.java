package com.localytics.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Localytics analytics session (the vendor's library is not to be had): it keeps
 * nothing and sends nothing, and only logs what the app tags.
 */
public class LocalyticsSession {
    private static final String TAG = "LocalyticsSession";

    public LocalyticsSession(Context context, String key) {
    }

    public void open() {
    }

    public void upload() {
    }

    public void close() {
    }

    public void tagScreen(String screen) {
        Log.d(TAG, "screen " + screen);
    }

    public void tagEvent(String event) {
        Log.d(TAG, "event " + event);
    }

    public void tagEvent(String event, Map<String, String> attributes) {
        Log.d(TAG, "event " + event + " " + attributes);
    }
}
