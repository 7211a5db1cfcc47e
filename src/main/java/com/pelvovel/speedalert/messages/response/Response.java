package com.pelvovel.speedalert.messages.response;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.pelvovel.speedalert.logging.LoggingSettings;

/**
 * Message reply or message result object.
 *
 *
 */
public abstract class Response implements Parcelable {

	public static final String TAG = Response.class.getName();
	/**
	 * The cast keeps only the low eight bits, so the value is -1.
	 */
	public static final byte START_MSG = (byte) 0xFFFFFFFF;

	public static final String INTENT_KEY = "Message";

	/**
	 * Broadcast the {@link Response} with its intent action and extras parcel
	 * message.
	 *
	 * @param context
	 *            context
	 */
	public void broadcast(Context context) {
		// Subclasses may return null to skip broadcasting entirely.
		String intentAction = this.getIntentAction();
		if (intentAction != null) {
			Intent intent = new Intent(intentAction);
			// Restricting to this package keeps the broadcast inside the application.
			intent.setPackage(context.getPackageName());
			// This key must match the one fromIntent reads; it equals INTENT_KEY.
			intent.putExtra("Message", this);
			if (LoggingSettings.INFO)
				Log.i(TAG, "Broadcasting:" + intent);
			context.sendBroadcast(intent);
		}
	}

	protected abstract String getIntentAction();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Get the {@link Response} specific child from an intent.
	 *
	 * @param intent
	 *            intent
	 * @param responseClass
	 *            response class
	 * @return response
	 */
	public static final <T extends Response> T fromIntent(Intent intent,
			Class<T> responseClass) {
		// Throws ClassCastException if the extra holds another Response type; a missing extra
		// gives null.
		return responseClass.cast(intent.getExtras().getParcelable("Message"));
	}
}
