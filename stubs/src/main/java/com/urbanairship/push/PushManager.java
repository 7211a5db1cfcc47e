package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.UAirship;
import com.urbanairship.richpush.RichPushManager;
import com.urbanairship.richpush.RichPushMessage;

import java.util.UUID;

/**
 * Stand-in for Urban Airship's push manager (the push service is not rebuilt). No push comes from
 * outside: a run calls {@link #deliver(String)} in the service's place, which keeps the message in
 * the rich push inbox and hands the push to the app's intent receiver.
 */
public class PushManager {
    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.PUSH_RECEIVED";
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    public static final String EXTRA_PUSH_ID = "com.urbanairship.push.PUSH_ID";

    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends BroadcastReceiver> intentReceiver;
    private String apid;

    public static PushManager shared() {
        return INSTANCE;
    }

    public void setIntentReceiver(Class<? extends BroadcastReceiver> receiver) {
        intentReceiver = receiver;
    }

    /**
     * Makes this install's push id; until then getAPID is null and pushes are not delivered.
     */
    public static void enablePush() {
        if (INSTANCE.apid == null) INSTANCE.apid = UUID.randomUUID().toString();
    }

    public String getAPID() {
        return apid;
    }

    public void deliver(String alert) {
        if (apid == null) return;
        RichPushMessage message = RichPushManager.shared().add(alert);
        Context context = UAirship.shared().getApplicationContext();
        Intent intent = new Intent(ACTION_PUSH_RECEIVED)
                .setClass(context, intentReceiver)
                .putExtra(EXTRA_ALERT, alert)
                .putExtra(EXTRA_PUSH_ID, message.getMessageId());
        context.sendBroadcast(intent);
    }
}
