/*
 * Turns GPS locations from the platform LocationManager into speed and position broadcasts for the
 * rest of the app. configureLocationServices registers a location listener for once-a-second
 * updates and a GNSS status callback. The callback decides whether the fix is current; only while
 * it is does the listener turn each location's speed into whole km/h and broadcast it. Above 5
 * km/h the listener also filters position jumps by distance from the last accepted point and
 * broadcasts a location update with a bearing and time. Every location is also queued as JSON,
 * appended to a cache file in batches and passed to Current; close undoes both registrations.
 */
package com.pelvovel.speedalert.location;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.pelvovel.speedalert.dataLayer.MathsPlus;
import com.pelvovel.speedalert.logging.LoggingSettings;
import com.pelvovel.speedalert.utils.Current;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedAlertLocationManager implements Closeable {
    private static final String TAG = "SpeedAlert - "
            + SpeedAlertLocationManager.class.getSimpleName();
    private Context context;
    private Location mLastLocation;
    /**
     * Taken from SystemClock.elapsedRealtime(), which keeps counting in deep sleep and ignores
     * wall-clock changes, so the 5.5 s fix check is not thrown off by clock adjustments.
     */
    private long mLastLocationMillis;
    /**
     * False until a satellite callback sees a stored location less than 5.5 s old, or
     * setMockLocation sets it; while false, locations are stored, logged and passed to Current,
     * but no speed or position is broadcast.
     */
    private boolean isGpsFix;
    private boolean isMockProviderAdded;
    /**
     * JSON records for the shadow log, created on the first location and written out once it holds
     * more than 100.
     */
    private ArrayList<JSONObject> shadowLoggingList;
    private SimpleDateFormat formatter;
    /**
     * Last broadcast speed in whole km/h; -1 means the fix was lost, and 0 means stopped or no
     * positive speed reported.
     */
    private int currentSpeed;
    /**
     * Broadcast action: sent when the location is update has been received.
     * the new locations is attached to the intent with the key {@link Location#class.name}.
     */
    public static final String SPEED_ALERT_LOCATION_UPDATE = "com.mnetgroup.LocationUpdateRequired";
    /**
     * Runs on each satellite status report but only checks while a location is stored, so after a
     * loss a new location must arrive and a further report must confirm it before speed broadcasts
     * resume.
     */
    private final GnssStatus.Callback gpsStatusListener = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
                    if (mLastLocation != null) {
                        // E.g. a location stored 4 s ago keeps the fix, and one stored 6 s ago
                        // loses it.
                        isGpsFix = (SystemClock.elapsedRealtime() - mLastLocationMillis) < 5500;
                        if (!isGpsFix) {
                            // The fix has been lost: report an unknown speed.
                            mLastLocation = null;
                            currentSpeed = -1;
                            // Published the same way as a normal speed update, so both
                            // CURRENT_SPEED receivers and readers of Current see -1; clearing
                            // mLastLocation above keeps this from repeating on later reports.
                            Current.update(Speed.class, new Speed(currentSpeed));
                            Intent broadcast = new Intent();
                            broadcast.putExtra("CurrentSpeed", currentSpeed);
                            broadcast.setAction(Speed.CURRENT_SPEED);
                            context.sendBroadcast(broadcast);
                        }
                    }
        }
    };
    /**
     * Its i-prefixed fields keep the last accepted position, bearing and time between calls.
     */
    private final LocationListener locationListener = new LocationListener() {
        private int iUTCTime = 0;
        private short iDirection = 0;
        // Counts samples of 70 m or more since the last accepted change; it is reset only when a
        // change is accepted, so those samples need not be consecutive.
        private int iLastDistanceGreaterThanMaxDistanceCount = 0;

        double iLatitude, iLongitude;
        // Reference point for distance checks; 0,0 means none, so the next valid location becomes
        // the reference without being reported.
        double iPrevLatitude = 0, iPrevLongitude = 0;

        boolean iPositionChange = false;

        // Configuration for speed filtering
        private final float kMinSpeedThreshold = 5.0f; /* in Kilometres per hour */
        private final double kMinDistance = 15.0; /* in metres */
        private final double kMaxDistance = 70.0; /* in metres */
        // On the third sample of 70 m or more, that sample is accepted as a position change even
        // though each one was too long.
        private final int kLastDistanceGreaterThanMaxDistanceThreshold = 3;

        public void onLocationChanged(Location location) {
            if (LoggingSettings.DEBUG) Log.d(TAG, "location is now:" + location);
            if (location != null) {
                mLastLocation = location;
                mLastLocationMillis = SystemClock.elapsedRealtime();
                if (isGpsFix) {
                    doUpdateSpeedUpdate(location);
                    // currentSpeed is whole km/h compared with 5.0, so 6 km/h and above pass and 5
                    // does not.
                    if (currentSpeed > kMinSpeedThreshold) {
                        setPositionData(location);
                    }
                }
                // Shadow path
                if (shadowLoggingList == null)
                    shadowLoggingList = new ArrayList<JSONObject>();
                if (formatter == null)
                    formatter = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
                Calendar cal = Calendar.getInstance();
                JSONObject object = new JSONObject();
                try {
                    object.put("date", formatter.format(cal.getTime()));
                    object.put("lat", "" + location.getLatitude());
                    object.put("lng", "" + location.getLongitude());
                    object.put("speed", "" + location.getSpeed());
                    object.put("bearing", "" + location.getBearing());
                    shadowLoggingList.add(object);
                    // The 101st record triggers a write: all records are appended to shadow.file
                    // in the cache directory in list order and the list is cleared, so each write
                    // adds 101 records.
                    if (shadowLoggingList.size() > 100) {
                        FileWriter fw = new FileWriter(new File(
                                context.getCacheDir().getAbsolutePath() + "/"
                                        + "shadow.file"), true);
                        Iterator<JSONObject> shadowI = shadowLoggingList.iterator();
                        while (shadowI.hasNext()) {
                            JSONObject shadow = shadowI.next();
                            fw.append(shadow.toString());
                        }
                        shadowLoggingList.clear();
                        if (LoggingSettings.INFO) {
                            Log.i(TAG, "Tracking File written");
                        }
                        fw.flush();
                        fw.close();
                    }

                } catch (JSONException e) {
                    // A failure is printed and does not stop the location from reaching Current
                    // below; after an IOException the list is not cleared, so the write is tried
                    // again on the next location.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Current.update(Location.class, location);

            } else {
                Log.w(TAG, "Location manager is NULL");
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        // Decides whether this location is a position change from the reference point and
        // broadcasts the result; with NaN or 0,0 coordinates, or no reference yet, it only resets
        // or seeds the reference and broadcasts nothing.
        public void setPositionData(Location location) {
            iPositionChange = false;
            iLatitude = location.getLatitude();
            iLongitude = location.getLongitude();
            if (Double.isNaN(iLatitude) || Double.isNaN(iLongitude) || (iLatitude == 0 && iLongitude == 0)) {
                iPrevLatitude = 0;
                iPrevLongitude = 0;
            } else {
                if (iPrevLatitude == 0 && iPrevLongitude == 0) {
                    iPrevLatitude = iLatitude;
                    iPrevLongitude = iLongitude;
                } else {

                    double dist = MathsPlus.ApproxDistanceinMeters(iPrevLatitude, iPrevLongitude, iLatitude, iLongitude);   //in metres

                    // Example: 40 m from the reference is a change, while 10 m is not and leaves
                    // the reference in place, so slow drift adds up until it passes 15 m.
                    if (dist > kMinDistance) {
                        if (dist < kMaxDistance) {
                            iPositionChange = true;
                        } else {
                            iLastDistanceGreaterThanMaxDistanceCount++;
                            if (iLastDistanceGreaterThanMaxDistanceCount == kLastDistanceGreaterThanMaxDistanceThreshold) {
                                iPositionChange = true;
                            }
                        }
                    }

                    // Only an accepted change moves the reference and recomputes time and bearing;
                    // otherwise the values from the last change are sent again.
                    if (iPositionChange) {
                        // Milliseconds to whole seconds
                        iUTCTime = (int) (location.getTime() / 1000);
                        iDirection = (short) MathsPlus.GCAzimuth(iPrevLatitude, iPrevLongitude, iLatitude, iLongitude);
                        iLastDistanceGreaterThanMaxDistanceCount = 0;
                        iPrevLatitude = iLatitude;
                        iPrevLongitude = iLongitude;
                    }

                    // Called for every measured location, so receivers get PositionChange false as
                    // well as true.
                    doUpdateLocation(iPositionChange, location, iDirection, iUTCTime);
                }
            }

        }

        // E.g. 13.9 m/s × 3.6 = 50.04, truncated to 50 km/h; zero or negative speeds become 0, so
        // -1 only comes from a lost fix.
        private void doUpdateSpeedUpdate(Location location) {
            // location.getSpeed() returns m/s; converted to km/h
            Double dSpeed = (Double) (location.getSpeed() * (3.6));
            if (dSpeed > 0) {
                currentSpeed = dSpeed.intValue();
            } else {
                currentSpeed = 0;
            }
            Current.update(Speed.class, new Speed(currentSpeed));
            Intent broadcast = new Intent();
            broadcast.putExtra("CurrentSpeed", currentSpeed);
            broadcast.setAction(Speed.CURRENT_SPEED);
            context.sendBroadcast(broadcast);
        }

        // Sends the Location itself and also its coordinates, the change flag, the bearing as a
        // short and the time in whole seconds as separate extras.
        private void doUpdateLocation(boolean positionChange, Location location,
                                      short bearing, int time) {
            Intent broadcast = new Intent();
            broadcast.putExtra(Location.class.getName(), location);
            broadcast.putExtra("PositionChange", positionChange);
            broadcast.putExtra("PositionLongitude", location.getLongitude());
            broadcast.putExtra("PositionLatitude", location.getLatitude());
            broadcast.putExtra("PositionBearing", bearing);
            broadcast.putExtra("UTCTime", time);
            broadcast.setAction(SPEED_ALERT_LOCATION_UPDATE);
            context.sendBroadcast(broadcast);
        }
    };
    private LocationManager locationManager;

    /**
     * Feeds a location through a test GPS provider so it reaches locationListener like a real one;
     * setting isGpsFix lets the speed path run without a satellite callback, but the listener must
     * already be registered by configureLocationServices.
     */
    public void setMockLocation(double latitude, double longitude, float accuracy, float speed, float bearing) {
        isGpsFix = true;
        // The test provider is added once; the platform refuses to add it again.
        if (!isMockProviderAdded) {
            locationManager.addTestProvider(
                    LocationManager.GPS_PROVIDER,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false,
                    Criteria.POWER_LOW,
                    Criteria.ACCURACY_FINE);
            isMockProviderAdded = true;
        }

        Location newLocation = new Location(LocationManager.GPS_PROVIDER);
        newLocation.setLatitude(latitude);
        newLocation.setLongitude(longitude);
        newLocation.setAccuracy(accuracy);
        newLocation.setSpeed(speed);
        newLocation.setBearing(bearing);
        // Both the time and the elapsed-realtime nanos are set because the platform rejects
        // incomplete locations from test providers.
        newLocation.setTime(System.currentTimeMillis());
        newLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locationManager.setTestProviderEnabled(
                LocationManager.GPS_PROVIDER, true);
        locationManager.setTestProviderStatus(
                LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null,
                System.currentTimeMillis());
        locationManager.setTestProviderLocation(
                LocationManager.GPS_PROVIDER, newLocation);
    }

    /**
     * Removes any existing registrations before adding them again, so repeated calls leave one
     * listener and one callback registered.
     */
    public void configureLocationServices() {
        Log.w(TAG, "Configuring location services");
        locationManager.removeUpdates(locationListener);
        locationManager.unregisterGnssStatusCallback(gpsStatusListener);
        requestUpdatesFromProvider(LocationManager.GPS_PROVIDER, 0);
    }

    /**
     * Only stores the context and manager; nothing is registered until configureLocationServices
     * is called.
     */
    public SpeedAlertLocationManager(Context aContext, LocationManager aLocationManager) {
        this.context = aContext;
        this.locationManager = aLocationManager;


    }

    /**
     * Registers only when the provider is enabled, otherwise returns null with nothing registered;
     * 1000 ms and 0 m ask for an update every second however little the device moved.
     */
    private Location requestUpdatesFromProvider(String provider, int errorResId) {
        Location location = null;
        if (locationManager.isProviderEnabled(provider)) {
            locationManager.requestLocationUpdates(provider, 1000L, 0.0F, locationListener);
            location = locationManager.getLastKnownLocation(provider);
            locationManager.registerGnssStatusCallback(gpsStatusListener);
        } else {
            Log.w("TAG", "Location Services are not functioning");
        }
        return location;
    }

    @Override
    public void close() {
        locationManager.removeUpdates(locationListener);
        locationManager.unregisterGnssStatusCallback(gpsStatusListener);
    }
}
