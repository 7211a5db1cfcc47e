/*
 * Batches trip samples for the logged-in user into one TRIP_DATA message, sent on the trip data
 * socket. Each addCurrentEntry call takes the current time, location, speed, speed limit and track
 * from Current. After a 2-byte header, write sends a count byte, the user UID and every entry in
 * order. The whole batch, user first, passes through a Parcel on its way to the service.
 */
package com.pelvovel.speedalert.messages.request;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvovel.speedalert.location.Speed;
import com.pelvovel.speedalert.location.SpeedLimit;
import com.pelvovel.speedalert.location.Track;
import com.pelvovel.speedalert.messages.MessageSocket;
import com.pelvovel.speedalert.user.User;
import com.pelvovel.speedalert.utils.Collections;
import com.pelvovel.speedalert.utils.Current;
import com.pelvovel.speedalert.utils.Iterables;
import com.pelvovel.speedalert.utils.Locations;
import com.pelvovel.speedalert.utils.Parcels;
import com.pelvovel.speedalert.utils.Preconditions;

import java.nio.ByteBuffer;
import java.util.List;

public final class TripData extends Request {
    private User user;
    private List<Entry> entries;

    private TripData(User user) {
        super(MessageType.TRIP_DATA);
        this.entries = Collections.newArrayList();
        // Every TripData, whether from create or from a Parcel, must have a user; this check runs
        // before the user is stored.
        Preconditions.checkNotNull(user);
        this.user = user;
    }
    public static final Creator CREATOR = new Creator();

    public static class Entry implements Parcelable {
        private int timestamp;
        private Location location;
        private Speed speed;
        private SpeedLimit speedLimit;
        private Track track;
        /**
         * Falls back to Track.unknown so that write always has a track to write.
         */
        private Track getTrack() { return track == null ? Track.unknown() : track; }

        public void write(ByteBuffer buf) {
            buf.putInt(timestamp);
            Locations.encode(location,buf);
            // Speed and limit are one byte each, -1 when no object is held. The cast keeps only
            // the low 8 bits.
            buf.put((byte) (speed == null ? -1 : speed.get().intValue()));
            buf.put((byte) (speedLimit == null ? -1 : speedLimit.get().intValue()));
            getTrack().write(buf);
        }
        public static final Creator CREATOR = new Creator();

        public void writeToParcel(Parcel p, int flags) {
            p.writeInt(timestamp);
            p.writeParcelable(location, flags);
            // These are written as ints. createFromParcel wraps each int in a new object, so a
            // null speed comes back as an object holding -1 rather than as null.
            p.writeInt(speed == null ? -1 : speed.get().intValue());
            p.writeInt(speedLimit == null ? -1 : speedLimit.get().intValue());
            p.writeParcelable(track, flags);
        }

        public int describeContents() { return 0; }

        public static Entry createCurrent() {
            final Entry e = new Entry();
            e.timestamp = (int) (System.currentTimeMillis() / 1000);
            e.location = Current.get(Location.class);
            e.speed = Current.get(Speed.class);
            e.speedLimit = Current.get(SpeedLimit.class);
            e.track = Current.get(Track.class);
            return e;
        }

        private static class Creator implements Parcelable.Creator<Entry> {
            public Entry[] newArray(int size) { return new Entry[size]; }

            public Entry createFromParcel(Parcel p) {
                Entry req = new Entry();
                req.timestamp = p.readInt();
                req.location = Parcels.read(p, Location.class);
                req.speed = new Speed(p.readInt());
                req.speedLimit = new SpeedLimit(p.readInt());
                req.track = Parcels.read(p, Track.class);
                return req;
            }
        }
    }

    public int getSize() {
        // The 11 is the 2-byte header, the count byte and 8 bytes left for the UID. Each entry
        // takes 21: the 4-byte timestamp, two value bytes and 15 for location and track. Three
        // entries give 3 × 21 + 11 = 74.
        return entries.size() * 21 + 11;
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public int size() {
        return entries.size();
    }

    @Override
    protected void writeHeader(ByteBuffer msg, int timestamp) {
        msg.put(START_MSG);
        //Message type only, no timestamp
        msg.put(getType().getCode());
    }

    protected void write(ByteBuffer buf) {
        // The count is cast to a byte, which keeps only the low 8 bits, so 256 entries would be
        // written as 0.
        buf.put((byte)entries.size());
        user.writeUID(buf);
        for (Entry e : entries) {
            e.write(buf);
        }
    }

    public MessageSocket.Type getSocket() { return MessageSocket.Type.TRIP_DATA; }

    public void addCurrentEntry() {
        entries.add(Entry.createCurrent());
    }

    private void addAll(Iterable<Entry> es) {
        Iterables.addAll(entries, es);
    }

    public void writeToParcel(Parcel p, int flags) {
        p.writeParcelable(user, flags);
        // Entries are written as a list, after the user; createFromParcel reads them back with
        // Parcels.readList.
        p.writeList(entries);
    }

    public static TripData create() {
        return new TripData(User.getLoggedIn());
    }

    private static class Creator implements Parcelable.Creator<TripData> {
        public TripData[] newArray(int size) { return new TripData[size]; }

        public TripData createFromParcel(Parcel p) {
            final TripData req = new TripData(Parcels.read(p, User.class));
            req.addAll(Parcels.readList(p, Entry.class));
            return req;
        }
    }
}
