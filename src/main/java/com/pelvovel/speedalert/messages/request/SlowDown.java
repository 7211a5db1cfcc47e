/*
 * A slow-down report: a ReportRequest of type SLOW_DOWN with no fields of its own, so its 29-byte
 * body and parcel layout are those of ReportRequest.
 */
package com.pelvovel.speedalert.messages.request;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class SlowDown extends ReportRequest {
    protected SlowDown() { super(MessageType.SLOW_DOWN); }

    public static void sendCurrent(Context ctx) {
        ReportRequest.sendCurrent(new SlowDown(), ctx);
    }

    public static final Creator CREATOR = new Creator();

    private static class Creator implements Parcelable.Creator<SlowDown> {
        public SlowDown[] newArray(int size) { return new SlowDown[size]; }

        /**
         * Rebuilds through populateFromParcel, which reads user, location and track.
         */
        public SlowDown createFromParcel(Parcel p) {
            SlowDown req = new SlowDown();
            req.populateFromParcel(p);
            return req;
        }
    }
}
