/*
 * Sends a report that the current road data is wrong: the base report (user, location, track)
 * followed by one byte each for the current speed, zone type and speed limit. The values come from
 * Current at send time, or from a Parcel when the request is rebuilt.
 */
package com.pelvovel.speedalert.messages.request;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovel.speedalert.location.Speed;
import com.pelvovel.speedalert.location.SpeedLimit;
import com.pelvovel.speedalert.location.ZoneType;
import com.pelvovel.speedalert.utils.Current;

import java.nio.ByteBuffer;

public class ReportError extends ReportRequest {
    private Speed speed;
    private ZoneType zoneType;
    private SpeedLimit speedLimit;

    protected ReportError() {
        super(MessageType.REPORT_ERROR);
    }

    public int getSize() {
        // Three extra bytes on top of ReportRequest's 29, giving 32.
        return super.getSize() + 3;
    }

    protected void populateWithCurrent() {
        super.populateWithCurrent();
        speed = Current.get(Speed.class);
        zoneType = Current.get(ZoneType.class);
        speedLimit = Current.get(SpeedLimit.class);
    }

    public void write(ByteBuffer b) {
        super.write(b);
        // Each value goes out as one byte, with -1 standing for no value; byteValue keeps only the
        // low 8 bits.
        b.put(speed.get() == null?(byte)-1:speed.get().byteValue());
        b.put(zoneType.get() == null?(byte)-1:zoneType.get().byteValue());
        b.put(speedLimit.get() == null?(byte)-1:speedLimit.get().byteValue());
    }

    public void writeToParcel(Parcel p, int flags) {
        super.writeToParcel(p, flags);
        p.writeByte(speed.get() == null?(byte)-1:speed.get().byteValue());
        p.writeByte(zoneType.get() == null?(byte)-1:zoneType.get().byteValue());
        p.writeByte(speedLimit.get() == null?(byte)-1:speedLimit.get().byteValue());
    }

    /**
     * Reads the base fields first, because writeToParcel wrote them first. A -1 byte is wrapped in
     * a new object like any other, so a missing value does not come back as null.
     */
    protected void populateFromParcel(Parcel p) {
        super.populateFromParcel(p);
        speed = new Speed(p.readByte());
        zoneType = new ZoneType(p.readByte());
        speedLimit =new SpeedLimit(p.readByte());
    }

    public static final Creator CREATOR = new Creator();

    private static class Creator implements Parcelable.Creator<ReportError> {
        public ReportError[] newArray(int size) { return new ReportError[size]; }

        public ReportError createFromParcel(Parcel p) {
            ReportError req = new ReportError();
            req.populateFromParcel(p);
            return req;
        }
    }

    public static void sendCurrent(Context ctx) {
        sendCurrent(new ReportError(), ctx);
    }
}
