/*
 * Checks the alert colours and beeps on the driving screen as speed rises past the limit and falls
 * back, and the manual limit set by flinging on the speed page where no mapped road is found. The
 * colour is read from the pager's background. Beeps are read from the Robolectric media players
 * collected in drive.players.
 */
package com.pelvovel.speedalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Speeding alerts and manual mode on the driving screen, driven along the stand-in server's map.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedingTest extends DriveCase {

    @Test
    public void speedingTurnsTheScreenYellowThenRedAndBeeps() throws Exception {
        // past the camera, which would make any speeding the high level
        drive.start(151.2095, 60);
        drive.driveEast(151.2104, 151.2110, 60);
        assertEquals("60", drive.text(R.id.current_speed_limit));

        // With the limit at 60, 66 must turn the screen yellow and play beep, and 72 must turn it
        // red and play beep2.
        drive.fix(Drive.ROAD, 151.2113, 66);
        assertEquals(Color.YELLOW, background());
        TestServer.waitFor(() -> drive.beeping(R.raw.beep));

        drive.fix(Drive.ROAD, 151.2116, 72);
        assertEquals(Color.RED, background());
        TestServer.waitFor(() -> drive.beeping(R.raw.beep2));

        drive.fix(Drive.ROAD, 151.2119, 55);
        // Back under the limit the background may be white or black; either is accepted.
        assertTrue(background() == Color.WHITE || background() == Color.BLACK);
        Thread.sleep(1500);
        drive.fix(Drive.ROAD, 151.2122, 55);
        assertFalse(drive.beeping(R.raw.beep) || drive.beeping(R.raw.beep2));
        // the beep players of each level are let go once their level ends
        for (int beep : new int[] {R.raw.beep, R.raw.beep2}) {
            // The URI is built the same way as a raw resource URI, so it equals the data source of
            // any player playing that sound.
            DataSource sound = DataSource.toDataSource("android.resource://" + drive.app.getPackageName() + "/" + beep);
            for (ShadowMediaPlayer player : drive.players) {
                // A player in state END has been released.
                if (sound.equals(player.getDataSource())) assertEquals(ShadowMediaPlayer.State.END, player.getState());
            }
        }
    }

    @Test
    public void offTheMapTheLimitIsSetBySwiping() throws Exception {
        drive.start(151.2010, 50);
        drive.driveEast(151.2019, 151.2025, 50);
        // 300 m north of the road, on no road of the map
        for (double lon = 151.2028; lon < 151.2070; lon += 0.0003) drive.fix(Drive.ROAD + 0.0027, lon, 50);
        assertTrue(drive.visible(R.id.speed_alert_hint));
        assertEquals("60", drive.text(R.id.current_speed_limit));

        // An upward fling raises the limit from 60 to 70, and two downward ones bring it to 50, a
        // step of 10 for each fling.
        swipe(-250);
        assertEquals("70", drive.text(R.id.current_speed_limit));
        swipe(250);
        swipe(250);
        assertEquals("50", drive.text(R.id.current_speed_limit));
    }

    private int background() {
        return ((ColorDrawable) drive.main.findViewById(R.id.pager).getBackground()).getColor();
    }

    /** A fling on the speed page, up for a negative distance. */
    private void swipe(float dy) {
        // Sends down, move and up 20 ms apart over dy pixels, then idles the main looper so the
        // new limit is shown before the test reads it.
        View page = drive.main.findViewById(R.id.speed_alert);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
