/*
 * Holds an id and part pair, with -1 and -1 meaning unknown, and no setters. It can be written to
 * a ByteBuffer or sent through a Parcel, where CREATOR rebuilds it from the same two ints.
 */
package com.pelvovel.speedalert.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public class Track implements android.os.Parcelable {
    public static final Creator CREATOR = new Creator();
    private static final Track UNKNOWN = new Track(-1, (short) -1);
    private int id = -1;
    private short part = -1;

    private Track(int id, short part) {
        this.id = id;
        this.part = part;
    }

    public int getId() {
        return id;
    }

    public short getPart() {
        return part;
    }

    /**
     * Puts 6 bytes at the buffer's position in its byte order, 4 for id then 2 for part; with
     * fewer than 6 remaining it throws.
     */
    public void write(ByteBuffer b) {
        b.putInt(id);
        b.putShort(part);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // part is widened to an int here, and createFromParcel reads an int and narrows it back,
        // so both sides must keep this order and width.
        dest.writeInt(part);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Track unknown() {
        return UNKNOWN;
    }

    public static Track create(int id, short part) {
        return new Track(id, part);
    }

    public static Track create(int id, int part) {
        return new Track(id, (short) part);
    }


    private static class Creator implements android.os.Parcelable.Creator<Track> {

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }

        @Override
        public Track createFromParcel(Parcel source) {
            int id = source.readInt();
            int part = source.readInt();
            return Track.create(id, part);
        }
    }

}
