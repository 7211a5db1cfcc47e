/*
 * Checks the client's map model directly: a cell built from a small test map decides which road a
 * position and heading land on, and a road's zone gives a speed limit that can change with the
 * logged-in vehicle. Shopping zones are checked by hour of day. A last test drives the real screen
 * through Drive and reads the pager's background colour at chosen speeds to find each speeding
 * level.
 */
package com.pelvovel.speedalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.pelvovel.speedalert.dataLayer.Cell;
import com.pelvovel.speedalert.dataLayer.HitLocation;
import com.pelvovel.speedalert.dataLayer.MathsPlus;
import com.pelvovel.speedalert.dataLayer.SpeedZoneInfo;
import com.pelvovel.speedalert.dataLayer.TZAgent;
import com.pelvovel.speedalert.dataLayer.ZoneInfo;
import com.pelvovel.speedalert.location.SpeedAlertLocationManager;
import com.pelvovel.speedalert.services.HitTestService;
import com.pelvovel.speedalert.settings.Settings;
import com.pelvovel.speedalert.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

import speedalert.server.SpeedAlertServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the driving screen rests on: when a position hits a road, which zone a road gives,
 * and which speeding level a speed is.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingRulesTest {
    /**
     * Four roads, each of three points running east along its own latitude, about 110 to 200 m
     * apart; 2001 lies on Drive's road, and the tests below treat 2004 as one-way.
     */
    private static final String MAP =
            "road 2001 0 60 0 60 0 0 20 -33.86880,151.20000 -33.86880,151.20100 -33.86880,151.20200\n"
            + "road 2002 0 40 1 40 1 0 10 -33.86700,151.20000 -33.86700,151.20100 -33.86700,151.20200\n"
            + "road 2003 0 60 12 60 12 0 10 -33.86600,151.20000 -33.86600,151.20100 -33.86600,151.20200\n"
            + "road 2004 0 80 0 0 0 0 10 -33.86500,151.20000 -33.86500,151.20100 -33.86500,151.20200\n";

    private static Cell cell() throws Exception {
        // The test server's cell builder reads its map from a file, so the text is written to a
        // temporary one first.
        Path map = Files.createTempFile("map", ".txt");
        Files.write(map, MAP.getBytes(StandardCharsets.UTF_8));
        Cell cell = new Cell(Drive.CELL);
        assertTrue(cell.Import(new SpeedAlertServer(Paths.get("stubs/server/accounts.txt"), map, System.out).cell(Drive.CELL)));
        return cell;
    }

    private static Location at(double lat, double lon) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    private static HitLocation hit(Cell cell, double metresNorth, int heading, boolean tolerant) {
        // Moves the point north at about 111,320 m per degree of latitude, so 8 m is 0.0000719
        // degrees; the longitude stays at 151.2015, between each road's first and last points.
        return cell.hit(at(-33.8688 + metresNorth / 111320, 151.2015), (short) heading, tolerant);
    }

    @Test
    public void aPositionHitsARoadByHeadingAndDistanceFromItsCentreLine() throws Exception {
        Cell cell = cell();
        HitLocation forward = hit(cell, 0, 90, false);
        // The roads' points run west to east, so heading 90 hits road 2001 in its own direction
        // and heading 270 hits it the other way.
        assertEquals(2001, forward.iTrackID);
        assertTrue(forward.iDirection);
        assertFalse(hit(cell, 0, 270, false).iDirection);
        // a first hit wants the heading within 10 degrees of the road's
        assertEquals(2001, hit(cell, 0, 99, false).iTrackID);
        assertNull(hit(cell, 0, 100, false));
        // An exact hit is allowed 8 m from the centre line but not 15 m; a tolerant hit still
        // takes 15 m but not 30 m.
        assertEquals(2001, hit(cell, 8, 90, false).iTrackID);
        assertNull(hit(cell, 15, 90, false));
        assertEquals(2001, hit(cell, 15, 90, true).iTrackID);
        assertNull(hit(cell, 30, 90, true));
        // a one-way road is hit only in its own direction
        assertEquals(2004, cell.hit(at(-33.8650, 151.2015), (short) 90, false).iTrackID);
        assertNull(cell.hit(at(-33.8650, 151.2015), (short) 270, false));
        // a point is no distance from itself, as when the car stands still
        assertEquals(0.0, MathsPlus.ApproxDistanceinMeters(-33.8688, 151.2015, -33.8688, 151.2015), 0.0);
    }

    @Test
    public void zoneTypesFollowTheRoadAndTheVehicle() throws Exception {
        Cell cell = cell();
        // Road 2001 gives zone type 0 at its 60 limit, and road 2002 gives type 3 at 40.
        ZoneInfo plain = hit(cell, 0, 90, false).iSubTrack.getZoneInfo(0, true);
        assertEquals(0, plain.iType);
        assertEquals(60, plain.iSpeedLimit);
        ZoneInfo underBridge = cell.hit(at(-33.8670, 151.2015), (short) 90, false).iSubTrack.getZoneInfo(0, true);
        assertEquals(3, underBridge.iType);
        assertEquals(40, underBridge.iSpeedLimit);

        HitLocation truckRoad = cell.hit(at(-33.8660, 151.2015), (short) 270, false);
        // With false, the answer follows whichever login is current when getZoneInfo is called:
        // the same westward hit on road 2003 gives 60 and type 0 for a car, then 20 and type 2
        // after logging in with a truck.
        User.login("t@example.com", "pw", 3, (byte) 0, "Car", "Full", "1985-03-07", "Male", "ULP", "2000", "NRMA");
        assertEquals(60, truckRoad.iSubTrack.getZoneInfo(0, false).iSpeedLimit);
        assertEquals(0, truckRoad.iSubTrack.getZoneInfo(0, false).iType);
        User.login("t@example.com", "pw", 3, (byte) 0, "Truck", "Full", "1985-03-07", "Male", "ULP", "2000", "NRMA");
        assertEquals(20, truckRoad.iSubTrack.getZoneInfo(0, false).iSpeedLimit);
        assertEquals(2, truckRoad.iSubTrack.getZoneInfo(0, false).iType);

        // a truck-zone agent gives its truck limit
        TZAgent agent = new TZAgent((byte) 0);
        agent.Import(0x0B43, new DataInputStream(new ByteArrayInputStream(new byte[] {0, 0, 0, 1, 0, 0, 0, 2, 40})), 0);
        assertEquals(40, agent.SpeedLimit());

        // shopping zones hold on any day within their hours at the given time: zone 35 from 7:00
        // to 12:00, zone 33 from 6:00 over midnight to 2:00
        assertTrue(SpeedZoneInfo.getZoneInfo(35, today(10), 1).isZoneActive);
        assertEquals(40, SpeedZoneInfo.getZoneInfo(35, today(10), 1).iSpeedLimit);
        assertFalse(SpeedZoneInfo.getZoneInfo(35, today(13), 1).isZoneActive);
        assertTrue(SpeedZoneInfo.getZoneInfo(33, today(1), 1).isZoneActive);
        assertFalse(SpeedZoneInfo.getZoneInfo(33, today(3), 1).isZoneActive);
    }

    @Test
    public void aSimulatedPositionIsSetAgainAndAgain() {
        // the platform takes only complete fixes, and its test provider once
        SpeedAlertLocationManager gps = new SpeedAlertLocationManager(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        // The test has no assertion; it passes if setting a second mock fix after the first throws
        // nothing.
        gps.setMockLocation(-33.8688, 151.2000, 5, 14, 90);
        gps.setMockLocation(-33.8688, 151.2003, 5, 14, 90);
    }

    /** Today at this local hour, in seconds. */
    private static int today(int hour) {
        // Today's date at the given hour in the JVM's time zone, as epoch seconds narrowed to int,
        // so the zones are checked against local clock time.
        return (int) LocalDate.now().atTime(hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    @Test
    public void speedingLevelsFollowTheThresholds() throws Exception {
        // This class does not extend DriveCase, so the test builds its own Drive here and stops it
        // at the end.
        Drive drive = new Drive();
        drive.main.sendBroadcast(new Intent("com.pelvovel.ZoneTypeSpeedLimit").putExtra("SpeedLimit", (short) 60)
                .putExtra("ZoneType", (byte) 0));
        int calm = background(drive, 0);
        // Either white or black is accepted as the calm colour, and whichever appears is expected
        // again at 64.
        assertTrue(calm == Color.WHITE || calm == Color.BLACK);
        assertEquals(calm, background(drive, 64));
        // With the limit at 60, 64 stays calm, 65 to 69 turn yellow and 70 turns red.
        assertEquals(Color.YELLOW, background(drive, 65));
        assertEquals(Color.YELLOW, background(drive, 69));
        assertEquals(Color.RED, background(drive, 70));
        // A low threshold of 8 lifts the yellow level, so 67, inside the earlier yellow range, now
        // shows calm.
        Settings.setLowLevelThreshold(8);
        assertEquals(calm, background(drive, 67));
        // near a speed camera the low level beeps as the high one
        HitTestService.isSpeedCameraWithinDistance = true;
        // With the camera flag set, 68 shows yellow and the newest beep2 player must reach the
        // playing state.
        assertEquals(Color.YELLOW, background(drive, 68));
        TestServer.waitFor(() -> drive.beeping(R.raw.beep2));
        // The flag is static, so it is cleared before stopping to keep it out of later tests.
        HitTestService.isSpeedCameraWithinDistance = false;
        drive.stop();
    }

    private static int background(Drive drive, int kmh) {
        drive.main.sendBroadcast(new Intent("com.mnetgroup.LocationSpeed").putExtra("CurrentSpeed", kmh));
        // Idling the main looper for a second lets the broadcast reach the screen's receiver
        // before the colour is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((ColorDrawable) drive.main.findViewById(R.id.pager).getBackground()).getColor();
    }
}
