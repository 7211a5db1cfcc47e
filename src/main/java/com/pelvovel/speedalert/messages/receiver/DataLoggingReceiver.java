package com.pelvovel.speedalert.messages.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelvovel.speedalert.messages.request.TripData;
import com.pelvovel.speedalert.receiver.MReceiver;

/**
 * Accumulates trip data entries and sends them once {@link #SEND_THRESHOLD} entries have been collected, or when
 * the activity is paused.
 */
public class DataLoggingReceiver extends MReceiver {

    public static final String INTENT = "com.mnetgroup.DataLogging";

    private static final int SEND_THRESHOLD = 30;

    private TripData tripData;

    public DataLoggingReceiver() {
        super(INTENT);
    }

    @Override
    public void onReceive(Context ctx, Intent i) {
        // The batch is created lazily on the first broadcast.
        if (tripData == null) tripData = TripData.create();
        tripData.addCurrentEntry();
        // At 30 entries the batch is sent and replaced by a fresh one, so one batch never holds
        // more than SEND_THRESHOLD entries.
        if (tripData.size() >= SEND_THRESHOLD) {
            tripData.sendTripData(ctx);
            tripData = TripData.create();
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        // A partial batch is flushed on pause and replaced by a fresh one. An empty or never-created
        // batch is not sent.
        if (tripData != null && !tripData.isEmpty()) {
            tripData.sendTripData(activity);
            tripData = TripData.create();
        }
    }

}
