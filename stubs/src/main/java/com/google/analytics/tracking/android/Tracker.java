package com.google.analytics.tracking.android;

/**
 * Stand-in for the Google Analytics tracker that EasyTracker hands out: it sends nothing.
 */
public class Tracker {
    public void setCampaign(String campaign) {
    }
}
