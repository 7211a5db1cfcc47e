/*
 * Base for one-tap road reports. It holds the logged-in user, the current location and the current
 * track, fills them from Current, and sends only when a location is known.
 */
package com.pelvovel.speedalert.messages.request;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;

import com.pelvovel.speedalert.location.Track;
import com.pelvovel.speedalert.user.User;
import com.pelvovel.speedalert.utils.Current;
import com.pelvovel.speedalert.utils.Locations;
import com.pelvovel.speedalert.utils.Parcels;
import com.pelvovel.speedalert.utils.Preconditions;

import java.nio.ByteBuffer;

public class ReportRequest extends Request {
    private Location location;
    private Track track;
    private User user;

    protected ReportRequest(MessageType type) {
        super(type);
    }

    public int getSize() {
        // A fixed size: 6 header bytes plus 23 for the user UID, the encoded location and the
        // track.
        return 29;
    }

    public void write(ByteBuffer buf) {
        user.writeUID(buf);
        Locations.encode(location, buf);
        track.write(buf);
    }

    public void writeToParcel(Parcel p, int flags) {
        p.writeParcelable(user, flags);
        p.writeParcelable(location, flags);
        p.writeParcelable(track, flags);
    }

    protected void populateFromParcel(Parcel p) {
        this.user = Parcels.read(p, User.class);
        this.location = Parcels.read(p, Location.class);
        this.track = Parcels.read(p, Track.class);
    }

    protected void populateWithCurrent() {
        location = Current.get(Location.class);
        user = User.getLoggedIn();
        // A report needs a logged-in user; this check rejects the case where nobody is logged in.
        Preconditions.checkNotNull(user);
        Track t = Current.get(Track.class);
        // A missing track is replaced by Track.unknown, so write never gets a null track; the
        // location can still be null.
        if (t == null)
            t = Track.unknown();
        track = t;
    }

    protected static void sendCurrent(ReportRequest req, Context ctx) {
        req.populateWithCurrent();
        // Without a location nothing is sent, and the populated request is dropped.
        if (req.location != null)
            req.send(ctx);
    }

}
