package com.pelvovel.speedalert.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.urbanairship.push.PushManager;

/**
 * Receives the push library's intents; SpeedAlert.onCreate registers it. The message itself is
 * kept in the library's inbox, which InboxActivity lists.
 */
public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = PushReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PushManager.ACTION_PUSH_RECEIVED.equals(intent.getAction())) {
			Log.i(TAG, "Push received: " + intent.getStringExtra(PushManager.EXTRA_ALERT)
					+ " [message " + intent.getStringExtra(PushManager.EXTRA_PUSH_ID) + "]");
		}
	}
}
