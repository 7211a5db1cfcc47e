/*
 * Sets up Urban Airship push when the process starts. Because onCreate runs on the Application, it
 * runs before any activity. takeOff is called first, then the intent receiver and the JavaScript
 * interface under the name "urbanairship" are registered, push is enabled, and the push ID is
 * logged.
 */
package com.pelvovel.speedalert;

import android.app.Application;
import android.util.Log;

import com.pelvovel.speedalert.urbanairship.PushReceiver;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.richpush.RichPushManager;
import com.urbanairship.richpush.RichPushMessageJavaScript;

public class SpeedAlert extends Application {
	

	@Override
	public void onCreate() {
        super.onCreate();
		// **** for Urban Airship ****

        UAirship.takeOff(this);
		// Create and set our IntentReceiver to receive push
        PushManager.shared().setIntentReceiver(PushReceiver.class);

        // Set the RichPushMessageJavaScript interface class
        RichPushManager.setJavascriptInterface(RichPushMessageJavaScript.class, "urbanairship");

        // Enable push notifications
        PushManager.enablePush();


		// The APID is read only after push has been enabled, so it reflects the state that
		// enablePush leaves.
		String apid = PushManager.shared().getAPID();
    	Log.i("UAirship", "My Application onCreate - App APID: " + apid);
    }
	public static final String UA_MESSAGE_ID_RECEIVED_KEY = "com.urbanairship.richpush.sample.MESSAGE_ID_RECEIVED";
}
