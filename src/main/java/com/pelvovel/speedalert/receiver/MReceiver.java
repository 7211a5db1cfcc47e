package com.pelvovel.speedalert.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.pelvovel.speedalert.activity.ActivityRunningListener;
import com.pelvovel.speedalert.logging.LoggingSettings;

/**
 * Message receiver.
 *
 *
 */
public abstract class MReceiver extends BroadcastReceiver implements ActivityRunningListener {

    private static final String TAG = MReceiver.class.getName();

    /**
     * Built once in the constructor and reused for every register call.
     */
    private IntentFilter filter;

    /**
     * Create a message receiver with the given actions.
     *
     * @param actions
     *            actions
     */
    protected MReceiver(String... actions) {
        // An empty action list yields a filter that matches no broadcast.
        IntentFilter filter = new IntentFilter();
        for (String action : actions)
            filter.addAction(action);
        this.filter = filter;
    }

    /**
     * Register the receiver for the application.
     *
     * @param ctx
     *            context
     */
    public void register(Context ctx) {
        if (LoggingSettings.INFO)
            Log.i(TAG, "Registering:" + this.getClass().getName());
        // From Android 13 the not-exported flag is passed so other apps cannot deliver to this
        // receiver; older versions have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            ctx.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            ctx.registerReceiver(this, filter);
    }

    /**
     * Detach the receiver from the application
     *
     * @param ctx
     *            context
     */
    public void unregister(Context ctx) {
        if (LoggingSettings.INFO)
            Log.i(TAG, "Unregistering:" + this.getClass().getName());
        // Android throws IllegalArgumentException if the receiver is not registered, so each call
        // must pair with an earlier register.
        ctx.unregisterReceiver(this);
    }

    // Register while the activity is resumed
    @Override
    public void onResume(Activity activity) {
        register(activity);
    }

    // Unregister when the activity is paused
    @Override
    public void onPause(Activity activity) {
        unregister(activity);
    }

}
