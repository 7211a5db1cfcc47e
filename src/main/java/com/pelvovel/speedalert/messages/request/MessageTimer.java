package com.pelvovel.speedalert.messages.request;

import android.util.Log;

import com.pelvovel.speedalert.logging.LoggingSettings;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Provides a mechanism for tracking server responses to message requests. This ensures that only one request message
 * of a particular type is sent to the server at any given time. If a response is not received within a stipulated
 * time a timeout event is triggered. Responses whose timestamp does not match the latest request are treated as outdated.
 */
public class MessageTimer extends TimerTask {

    /**
     * Per message type: READY when no request is outstanding, SENDING from start until stop
     * accepts a reply or the 8 s timeout runs.
     */
    private static final byte READY = 0;
    private static final byte SENDING = 2;

    private static final String TAG = "MessageRequest";

    // If no message is received within 'timedOutMilliSeconds', the message is considered to have timed out
    private static final int timedOutMilliSeconds = 8000;

    private static Hashtable<Byte, Byte> iCommServerState = new Hashtable<Byte, Byte>();
    private static Hashtable<Byte, Timer> iCommTimer = new Hashtable<Byte, Timer>();
    private static Hashtable<Byte, Integer> iMessageTimestamp = new Hashtable<Byte, Integer>();

    private byte iMessageType;

    /**
     * Returns false while this type is SENDING, so only one request per type is outstanding. The
     * stored timestamp is the one a reply must carry.
     */
    public static boolean start(byte pMessageType, int pTimestamp) {
        Byte state = iCommServerState.get(pMessageType);
        if (state == null || state == READY) {
            iCommServerState.put(pMessageType, SENDING);
            iMessageTimestamp.put(pMessageType, pTimestamp);
            MessageTimer timedOutTask = new MessageTimer(pMessageType);
            // Each request gets a new Timer, which stop cancels on a matching reply.
            Timer timer = new Timer();
            timer.schedule(timedOutTask, timedOutMilliSeconds);
            iCommTimer.put(pMessageType, timer);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A reply is accepted only if its timestamp equals the last one given to start. Anything else
     * counts as outdated and changes no state.
     */
    public static boolean stop(byte pMessageType, int pTimestamp) {

        Integer timestamp =  iMessageTimestamp.get(pMessageType);
        // The stored Integer is unboxed, so == compares values.
        if (timestamp != null && timestamp == pTimestamp) {
            Timer timer = iCommTimer.get(pMessageType);
            if (timer != null) {
                try {
                    timer.cancel();
                    iCommServerState.put(pMessageType, READY);
                } catch (Exception e) {
                    Log.e(
                            TAG,
                            "StopSendingMessageTimer: Exception: failed to cancel the timer: msgType: " + pMessageType + "; " + e.toString()
                    );
                }
            }
            else {
                iCommServerState.put(pMessageType, READY);

            }
            if (LoggingSettings.DEBUG)
                Log.d(TAG, "~StopSendingMessageTimer: msgType: " + pMessageType);
            return true;
        } else {
            if (LoggingSettings.DEBUG)
                Log.d(TAG, "~StopSendingMessageTimer: msgType: " + pMessageType + " is outdated, timestamp: " + pTimestamp);
            return false;
        }
    }

    public MessageTimer(byte pMessageType) {
        iMessageType = pMessageType;
    }

    @Override
    public void run() {
        // The timeout only frees the type for a new start. The stored timestamp is kept, so a late
        // reply with that timestamp is still accepted.
        iCommServerState.put(iMessageType, READY);
        if (LoggingSettings.DEBUG)
            Log.d(TAG, " ***This message type timed out*** Type:" + iMessageType);
    }
}
