package com.pelvovel.speedalert.utils;

import android.content.Context;
import android.location.Location;

import com.pelvovel.speedalert.user.User;

public final class Urls {
    private static final float DEFAULT_DIRECTION = 0.0f;
    private static final float DEFAULT_ACCURACY = 0.0f;
    private static final double DEFAULT_LATITUDE = -33.87365;
    private static final double DEFAULT_LONGITUDE = 151.206889;

    private Urls() {}

    /**
     * Append the current latitude, longitude, direction, accuracy, and the user ID to the URL.
     * @param url The URL to append information to.
     * @param ctx Unused.
     * @return The URL, appended with the specified information.
     */
    public static String appendLocationAndUser(String url, Context ctx) {
        // Uses the shared current location, which may be null.
        Location location = Current.get(Location.class);
        return appendLocationAndUser(url, location);
    }

    /**
     * Append the specified latitude, longitude, direction, accuracy, and the user ID to the URL.
     * @param url THe URL to append information to.
     * @param location The location to append (may be null).
     * @return The URL, appended with the specified information.
     */
    public static String appendLocationAndUser(String url, Location location) {
        User u = User.getLoggedIn();

        // A user must be logged in, because the user ID is the last path segment.
        Preconditions.checkNotNull(u);

        String s;
        // Without a location, fixed default coordinates and zero direction and accuracy keep the
        // path at five segments, e.g. url/-33.87365/151.206889/0/0/uid.
        if (location == null) {
            // String.valueOf turns a null url into "null".
            s = new StringBuilder(String.valueOf(url))
                    .append("/")
                    .append(DEFAULT_LATITUDE)
                    .append("/")
                    .append(DEFAULT_LONGITUDE)
                    .append("/")
                    .append((int) DEFAULT_DIRECTION)
                    .append("/")
                    .append((int) DEFAULT_ACCURACY)
                    .append("/")
                    .append(u.getUid())
                    .toString();
        } else {
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            float dir = location.getBearing();
            float accuracy = location.getAccuracy();
            // Bearing and accuracy are truncated to ints, so 271.9 becomes 271. Double.toString
            // prints very small or large coordinates in exponent form, e.g. 1.0E-4.
            s = new StringBuilder(String.valueOf(url))
                    .append("/")
                    .append(lat)
                    .append("/")
                    .append(lon)
                    .append("/")
                    .append((int) dir)
                    .append("/")
                    .append((int) accuracy)
                    .append("/")
                    .append(u.getUid())
                    .toString();
        }
        return s;
    }
}
