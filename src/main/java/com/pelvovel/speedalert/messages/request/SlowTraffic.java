/*
 * A slow-traffic report: a ReportRequest of type SLOW_TRAFFIC with no fields of its own.
 * sendCurrent sends it only when a current location exists.
 */
package com.pelvovel.speedalert.messages.request;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class SlowTraffic extends ReportRequest {
    protected SlowTraffic() {
        super(MessageType.SLOW_TRAFFIC);
    }

    public static void sendCurrent(Context ctx) {
        ReportRequest.sendCurrent(new SlowTraffic(), ctx);
    }

    public static final Creator CREATOR = new Creator();

    private static class Creator implements Parcelable.Creator<SlowTraffic> {
        public SlowTraffic[] newArray(int size) { return new SlowTraffic[size]; }

        /**
         * The protected constructor plus populateFromParcel restore user, location and track in
         * the order ReportRequest wrote them.
         */
        public SlowTraffic createFromParcel(Parcel p) {
            SlowTraffic req = new SlowTraffic();
            req.populateFromParcel(p);
            return req;
        }
    }
}
