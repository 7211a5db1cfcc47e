/*
 * Base of every outgoing message. The constructor fixes the message type and a timestamp in
 * seconds; toBytes turns the request into a little-endian byte array of header plus subclass body.
 * The request is handed as a Parcelable to a service through an Intent. Subclasses supply getSize,
 * write and writeToParcel.
 */
package com.pelvovel.speedalert.messages.request;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.pelvovel.speedalert.logging.LoggingSettings;
import com.pelvovel.speedalert.messages.MessageService;
import com.pelvovel.speedalert.messages.MessageSocket;
import com.pelvovel.speedalert.messages.TripDataService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class Request implements Parcelable {
    public static final String SPEEDALERT_MANUAL_SPEEDLIMIT = "com.pelvovel.ManualSpeedLimit";
    public static final String SPEEDALERT_ZONETYPE_SPEEDLIMIT = "com.pelvovel.ZoneTypeSpeedLimit";
    public static final String ERROR_POPUP = "com.pelvovel.ErrorPopup";
    private static final String TAG = Request.class.getName();
    protected static final byte START_MSG = -1;
    private MessageType type;
    public static final String INTENT_KEY = Request.class.getName();
    /**
     * Seconds since the epoch, cut to int. It is not written to a Parcel, so a request rebuilt by
     * a CREATOR carries the time of rebuilding.
     */
    private int timestamp;
    protected abstract void write(ByteBuffer buf);

    protected abstract int getSize();

    protected Request(MessageType type) {
        this.type = type;
        this.timestamp = (int) (System.currentTimeMillis() / 1000);
    }

    public MessageType getType() {
        return this.type;
    }

    public MessageSocket.Type getSocket() {
        return MessageSocket.Type.DEFAULT;
    }

    private byte[] toBytes() {
        byte[] bs = null;
        // GET_CELL and TRIP_DATA are always built. Any other type is built only when
        // MessageTimer.start accepts its code and timestamp; because of the ||, start is never
        // called for the first two.
        if (getType() == MessageType.GET_CELL || getType() == MessageType.TRIP_DATA ||
                MessageTimer.start(getType().getCode(), timestamp)) {
            // getSize must include the header. array() returns the whole backing array, so any
            // bytes reserved but not written by write stay zero.
            ByteBuffer msg = ByteBuffer.allocate(getSize());
            msg.order(ByteOrder.LITTLE_ENDIAN);
            writeHeader(msg, timestamp);
            write(msg);
            bs = msg.array();
        }
        return bs;
    }

    /**
     * The default header is 6 bytes: the -1 start byte, the type code and the 4-byte timestamp,
     * little-endian because toBytes set the byte order before calling this.
     */
    protected void writeHeader(ByteBuffer msg, int timestamp) {
        msg.put(START_MSG);
        //Message type and timestamp
        msg.put(getType().getCode());
        msg.putInt(timestamp);
    }

    public RequestData getRequestData() {
        final byte[] bytes = toBytes();
        return bytes != null ? new RequestData(bytes) : null;
    }

    public void send(Context context) {
        if (LoggingSettings.DEBUG)
            Log.d(TAG, "Sending request:" + this.getClass().getName());
        try {
            Intent intent = new Intent(context, MessageService.class);
            intent.putExtra(INTENT_KEY, this);
            context.startService(intent);
        } catch (Exception e) {
            // If the service cannot be started, the socket for this type code is closed.
            Log.e(TAG, "Exception " + e.toString());
            MessageSocket.get(getType().getCode()).close();
            if (LoggingSettings.DEBUG)
                Log.d(TAG, "Socket closed");
        }
    }
    public int describeContents() { return 0; }

    public void sendTripData(Context context) {
        // When the socket for this type is not connected, the trip data service is stopped and a
        // new socket is created before the service is started again below.
        if (!MessageSocket.getConnectionStatus(getType().getCode())) {
            if (LoggingSettings.DEBUG)
                Log.d(TAG, "sendTripData: " + getType().getCode() + " not connected");
            Intent stopIntent = new Intent(context, TripDataService.class);
            context.stopService(stopIntent);
            MessageSocket.create(getType().getCode());
        }
        if (LoggingSettings.DEBUG)
            Log.d(TAG, "sendTripData:" + this.getClass().getName());

        try {
            Intent intent = new Intent(context, TripDataService.class);
            intent.putExtra(INTENT_KEY, this);
            context.startService(intent);
        } catch (Exception e) {
            Log.e(TAG, "sendTripData: " + "Exception " + e.toString());
            MessageSocket.get(getType().getCode()).close();
            if (LoggingSettings.DEBUG)
                Log.d(TAG, "sendTripData: Socket closed");
        }
    }
    public int getTimestamp() { return timestamp; }
}
