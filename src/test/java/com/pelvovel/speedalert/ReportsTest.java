/*
 * Checks what the report buttons on the third pager page and the trip-data uploads deliver, by
 * matching the lines the server prints (TestServer.printed()), and checks the byte layouts of a
 * position, a trip batch and an error report directly. Positions come from the inherited drive
 * helper. Each server line carries the report type, uid 2, the last position and bearing, and the
 * track and part as "track/part". Trip data is expected in batches of 30 entries while driving,
 * with the remainder sent when the screen pauses.
 */
package com.pelvovel.speedalert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Parcel;
import android.support.v4.view.ViewPager;

import com.pelvovel.speedalert.location.Speed;
import com.pelvovel.speedalert.location.SpeedLimit;
import com.pelvovel.speedalert.location.Track;
import com.pelvovel.speedalert.location.ZoneType;
import com.pelvovel.speedalert.messages.request.ReportError;
import com.pelvovel.speedalert.messages.request.Request;
import com.pelvovel.speedalert.messages.request.TripData;
import com.pelvovel.speedalert.utils.Current;
import com.pelvovel.speedalert.utils.Locations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reports from the report page and trip data, as the stand-in server gets them.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends DriveCase {

    /**
     * Looks the view up on the main activity; performClick runs its handler at once on the test
     * thread, so anything the click queues is waiting when the caller goes on.
     */
    private void click(int id) {
        drive.main.findViewById(id).performClick();
    }

    @Test
    public void reportButtonsSendPositionTrackAndWhatTheScreenShows() throws Exception {
        ((ViewPager) drive.main.findViewById(R.id.pager)).setCurrentItem(2);
        // Drains every service already queued, so the peek below sees only what the click itself
        // started.
        TestServer.runStartedServices();
        click(R.id.report_button_slow_down);
        assertNull("nothing is sent with no position yet", shadowOf(drive.app).peekNextStartedService());

        // The expected lines below carry the end of this drive (lon 151.2025) and bearing 90 for
        // heading east.
        drive.start(151.2010, 50);
        drive.driveEast(151.2019, 151.2025, 50);
        click(R.id.report_button_slow_down);
        // waitFor keeps starting queued services and idling the main looper until the server has
        // printed the line, or fails after 30 s.
        TestServer.waitFor(() -> TestServer.printed().contains(
                "SLOW_DOWN uid=2 lat=-33.868800 lon=151.202500 bearing=90 track=1001/0"));
        click(R.id.report_button_slow_traffic);
        TestServer.waitFor(() -> TestServer.printed().contains(
                "SLOW_TRAFFIC uid=2 lat=-33.868800 lon=151.202500 bearing=90 track=1001/0"));
        click(R.id.report_button_error);
        // Only REPORT_ERROR adds speed, zone and limit: here the speed driven (50), zone 0 and
        // limit 60.
        TestServer.waitFor(() -> TestServer.printed().contains(
                "REPORT_ERROR uid=2 lat=-33.868800 lon=151.202500 bearing=90 track=1001/0 speed=50 zone=0 limit=60"));
    }

    @Test
    public void tripDataGoesInBatchesOfThirtyAndTheRestOnPause() throws Exception {
        drive.start(151.2010, 50);
        drive.driveEast(151.2019, 151.2110, 50);
        TestServer.waitFor(() -> TestServer.printed().contains("TRIP_DATA uid=2 entries=30"));
        // (?s) lets .* cross the entry lines; the first entry of the batch may carry limit -1 or
        // 60, so both are accepted.
        assertTrue(TestServer.printed().matches(
                "(?s).*TRIP_DATA uid=2 entries=30\n  time=\\d+ lat=-33.868800 lon=151.20\\d+ bearing=90 speed=50 limit=(-1|60) track=.*"));
        assertTrue(TestServer.printed().contains("bearing=90 speed=50 limit=60 track=1001/0"));

        // The pause sends the entries not yet batched, which must be more than none and fewer than
        // a full batch of 30.
        int rest = pauseAndReadBatch();
        assertTrue(rest > 0 && rest < 30);

        // after a resume the next pause sends only the entries added since
        drive.controller.resume();
        drive.driveEast(151.2113, 151.2119, 50);
        assertEquals(3, pauseAndReadBatch());
        drive.controller.resume();
    }

    /** Pauses the screen and returns the size of the batch that this sends. */
    private int pauseAndReadBatch() throws Exception {
        // Counting TRIP_DATA lines first makes the wait end only on a batch printed after the
        // pause; the scan then keeps the size of the last header it finds, which is that batch.
        int batches = TestServer.times("TRIP_DATA");
        drive.controller.pause();
        TestServer.waitFor(() -> TestServer.times("TRIP_DATA") > batches);
        Matcher sizes = Pattern.compile("TRIP_DATA uid=2 entries=(\\d+)\n").matcher(TestServer.printed());
        int last = 0;
        while (sizes.find()) last = Integer.parseInt(sizes.group(1));
        return last;
    }

    @Test
    public void encodingsAreAsTheServerReadsThem() throws Exception {
        // a position: latitude word, longitude word with bearing bit 8, then the bearing's low byte
        Location l = new Location("gps");
        l.setLatitude(-33.8688);
        l.setLongitude(151.2093);
        l.setBearing(300);
        // Nine bytes: a 4-byte latitude word, a 4-byte longitude word and one bearing byte.
        ByteBuffer buf = ByteBuffer.allocate(9);
        Locations.encode(l, buf);
        Location decoded = Locations.decodeLatLon(new DataInputStream(new ByteArrayInputStream(buf.array())));
        assertEquals(-33.8688, decoded.getLatitude(), 1e-6);
        assertEquals(151.2093, decoded.getLongitude(), 1e-6);
        // 300 is 256 + 44, so the ninth byte holds 44 and the lowest bit of the longitude word
        // holds bearing bit 8; & 0xFF stops the byte being read as negative.
        assertEquals(300, (buf.getInt(4) & 1) << 8 | (buf.get(8) & 0xFF));

        // a batch: 11 bytes, then 21 a entry, its count in the third byte
        Current.update(Location.class, l);
        Current.update(Speed.class, new Speed(50));
        TripData batch = TripData.create();
        for (int i = 0; i < 3; i++) batch.addCurrentEntry();
        byte[] bytes = encoded(batch);
        // Matches SpeedAlertServer.serveTripData: 11 header bytes (0xFF, type, count, 8-byte uid),
        // then 21 per entry (4 time, 9 position, speed, limit, 4 track, 2 part); 3 * 21 + 11 = 74.
        assertEquals(3 * 21 + 11, bytes.length);
        // Byte 0 is the 0xFF mark and byte 1 the type, so the entry count sits at index 2.
        assertEquals(3, bytes[2]);

        // an error report keeps speed, zone and limit through the Intent's parcel
        Current.update(SpeedLimit.class, new SpeedLimit(60));
        Current.update(ZoneType.class, new ZoneType((byte) 1));
        Current.update(Track.class, Track.create(1001, 0));
        ReportError.sendCurrent(drive.app);
        // getNextStartedService hands over the queued Intent without running the service, so the
        // report is read as sent.
        ReportError sent = (ReportError) shadowOf(drive.app).getNextStartedService().getParcelableExtra(Request.INTENT_KEY);
        // Writing the report into a Parcel and reading it back is the path an Intent extra takes
        // between processes; both bodies must be equal.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(sent, 0);
        parcel.setDataPosition(0);
        ReportError received = parcel.readParcelable(ReportError.class.getClassLoader());
        assertArrayEquals(body(sent), body(received));
        // Body bytes 23 to 25 follow the 8-byte uid, the 9-byte position and the 6-byte track,
        // matching the order SpeedAlertServer.report reads: speed 50, zone 1, limit 60.
        assertArrayEquals(new byte[] {50, 1, 60}, Arrays.copyOfRange(body(received), 23, 26));
    }

    private static byte[] encoded(TripData batch) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        batch.getRequestData().write(out);
        return out.toByteArray();
    }

    private static byte[] body(ReportError report) {
        // The buffer is sized to the exact body, 26 bytes, little-endian as the server reads its
        // words with intLE and longLE.
        ByteBuffer b = ByteBuffer.allocate(26).order(ByteOrder.LITTLE_ENDIAN);
        report.write(b);
        return b.array();
    }
}
