/*
 * Drives the screen along the test map through Drive and checks what it shows and plays: speed,
 * limit and an empty zone banner on the plain road, then a camera and a rest stop that appear
 * ahead and clear once passed.
 */
package com.pelvovel.speedalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The driving screen's jobs, driven along the stand-in server's map.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingTest extends DriveCase {

    @Test
    public void drivingAlongTheRoadShowsSpeedAndLimit() throws Exception {
        drive.start(151.2010, 50);
        // start's last fix is at 151.2016, so driving on from 151.2019 keeps the 0.0003-degree
        // steps unbroken.
        drive.driveEast(151.2019, 151.2025, 50);
        assertEquals("50", drive.text(R.id.current_speed));
        assertEquals("60", drive.text(R.id.current_speed_limit));
        assertEquals("", drive.text(R.id.speed_alert_zone_banner));
        assertTrue(drive.played(R.raw.normal));
        // an announcement's player is let go once it has played
        for (ShadowMediaPlayer player : drive.players) assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void speedCameraAndRestStopShowAheadAndGoWhenPassed() throws Exception {
        drive.start(151.2010, 50);
        drive.driveEast(151.2019, 151.2049, 50);
        assertTrue(drive.visible(R.id.speed_alert_hostspot_image));
        int distance = Integer.parseInt(drive.text(R.id.hotspot_distance));
        // The last fix is at 151.2049, 0.0036 degrees short of the camera at 151.2085; at this
        // latitude a degree of longitude is about 92,400 m, so the camera is about 333 m ahead,
        // inside the asserted range.
        assertTrue("camera " + distance + " m ahead", distance > 300 && distance < 500);
        assertTrue(drive.played(R.raw.speedcam_male));
        assertFalse(drive.visible(R.id.speed_alert_poi_image));

        drive.driveEast(151.2052, 151.2100, 50);
        assertFalse(drive.visible(R.id.speed_alert_hostspot_image));
        assertTrue(drive.visible(R.id.speed_alert_poi_image));
        assertTrue(Integer.parseInt(drive.text(R.id.poi_distance)) < 150);
        assertTrue(drive.played(R.raw.reststop_male));

        drive.driveEast(151.2103, 151.2130, 50);
        assertFalse(drive.visible(R.id.speed_alert_poi_image));
    }

}
