/*
 * A cell request holding a uid and a timestamp; it writes both as 4-byte ints, uid first, and
 * copies them through a Parcel in the same order.
 */
package com.pelvovel.speedalert.messages.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public class GetCell extends Request {

    public static final Creator CREATOR = new Creator();

    private int uid;
    private int timestamp;

    public GetCell(int uid, int timestamp) {
        super(MessageType.GET_CELL);
        this.uid = uid;
        this.timestamp = timestamp;
    }

    public int getUID() {
        return uid;
    }

    @Override
    protected int getSize() {
        // Fixed at 14 whatever the field values, because both fields are fixed-width ints.
        return 2 + 6 + 6;
    }

    @Override
    protected void write(ByteBuffer b) {
        b.putInt(uid);
        b.putInt(timestamp);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(uid);
        parcel.writeInt(timestamp);
    }

    private static class Creator implements Parcelable.Creator<GetCell> {

        @Override
        public GetCell[] newArray(int size) {
            return new GetCell[size];
        }

        @Override
        public GetCell createFromParcel(Parcel parcel) {
            int uid = parcel.readInt();
            // Fields are read in the order writeToParcel wrote them; swapping either side would
            // swap uid and timestamp.
            int timestamp = parcel.readInt();
            return new GetCell(uid, timestamp);
        }
    }

}
