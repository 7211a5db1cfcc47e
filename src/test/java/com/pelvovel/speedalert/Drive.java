package com.pelvovel.speedalert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.pelvovel.speedalert.activity.MainActivity;
import com.pelvovel.speedalert.dataLayer.Cluster;
import com.pelvovel.speedalert.user.User;
import com.pelvovel.speedalert.utils.Current;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A logged-in driver on the driving screen, fed GPS fixes as a device would, against the stand-in
 * server and its map: a road east along latitude -33.8688 from 151.2000 to 151.2200, limit 60,
 * with a speed camera at 151.2085 and a rest stop beside it at 151.2105.
 */
final class Drive {
    static final double ROAD = -33.8688;
    static final int CELL = 8963316;

    final Application app = RuntimeEnvironment.getApplication();
    final ActivityController<MainActivity> controller;
    final MainActivity main;
    /** Every media player the app made, in order. */
    final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final ShadowLocationManager gps;
    private long time = System.currentTimeMillis();

    Drive() throws Exception {
        TestServer.start();
        // the host's part: Robolectric decodes no media until told how long it lasts,
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // and a device's storage is mounted, where Robolectric's starts removed
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        User.login("driver@example.com", "secret", 2, (byte) 1, "Car", "Full", "1985-03-07", "Male", "ULP", "2000", "NRMA")
                .save(app);
        Current.remove(Location.class); // no fix yet, whatever ran before in this JVM
        gps = shadowOf(app.getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TestServer.runStartedServices();
    }

    /** One fix at the given place and speed, heading east, two seconds after the last. */
    void fix(double lat, double lon, int kmh) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setSpeed(kmh / 3.6f);
        l.setBearing(90);
        l.setAccuracy(5);
        l.setTime(time += 2000);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A first fix, the satellite status that confirms it, two more fixes, then the cells around them. */
    void start(double lon, int kmh) throws Exception {
        fix(ROAD, lon, kmh);
        gps.simulateGnssStatus(new GnssStatus.Builder().build());
        fix(ROAD, lon + 0.0003, kmh);
        fix(ROAD, lon + 0.0006, kmh);
        TestServer.waitFor(() -> Cluster.getCell(CELL) != null && Cluster.getCell(CELL).getSubTracksCount() > 0);
    }

    /** Fixes about 28 m apart along the road, eastward. */
    void driveEast(double fromLon, double toLon, int kmh) {
        for (double lon = fromLon; lon <= toLon + 1e-9; lon += 0.0003) fix(ROAD, lon, kmh);
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    boolean visible(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Whether a player of this raw resource was made. */
    boolean played(int rawId) {
        return newest(rawId) != null;
    }

    /** Whether the newest player of this raw resource is playing. */
    boolean beeping(int rawId) {
        ShadowMediaPlayer player = newest(rawId);
        return player != null && player.getState() == ShadowMediaPlayer.State.STARTED;
    }

    private ShadowMediaPlayer newest(int rawId) {
        DataSource sound = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + rawId);
        ShadowMediaPlayer newest = null;
        for (ShadowMediaPlayer p : players) if (sound.equals(p.getDataSource())) newest = p;
        return newest;
    }

    void stop() {
        controller.pause().stop().destroy();
    }
}
