package com.pelvovel.speedalert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelvovel.speedalert.HotSpot.HotSpotManager;
import com.pelvovel.speedalert.dataLayer.Cell;
import com.pelvovel.speedalert.dataLayer.Cluster;
import com.pelvovel.speedalert.dataLayer.FileStore;
import com.pelvovel.speedalert.localmap.CellInfo;
import com.pelvovel.speedalert.localmap.CellInfoDataSource;
import com.pelvovel.speedalert.messages.request.GetCellTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import speedalert.server.SpeedAlertServer;

/**
 * Map cells: asked of the server, cached, and read back from the cache when the driver returns.
 */
@RunWith(RobolectricTestRunner.class)
public class MapCellsTest extends DriveCase {

    @Test
    public void cellIsFetchedCachedAndReadFromTheCacheOnReturn() throws Exception {
        drive.start(151.2010, 50);
        assertEquals(1, TestServer.times("GET_CELL 8963316 cached=0"));
        CellInfo info = CellInfoDataSource.getCellInfo(Drive.CELL);
        assertNotNull(info);
        byte[] cached = FileStore.importCell(info.getIndex(), info.getLength(), drive.app);
        assertEquals(Drive.CELL, ByteBuffer.wrap(cached).getInt());
        assertArrayEquals(new int[] {info.getTimestamp()}, new int[] {ByteBuffer.wrap(cached, 4, 4).getInt()});
        // each read closes the file it opened
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) FileStore.importCell(info.getIndex(), info.getLength(), drive.app);
        assertTrue(new File("/proc/self/fd").list().length < open + 25);

        // GetCellTimer finds the reply when its time is up and asks no more
        TestServer.waitFor(() -> !HotSpotManager.receivedUIDs.contains(Drive.CELL));
        assertEquals(1, TestServer.times("GET_CELL 8963316 "));
        // and each answered cell's timer is let go with it
        TestServer.waitFor(HotSpotManager.receivedUIDs::isEmpty);
        Field timers = GetCellTimer.class.getDeclaredField("iCommTimer");
        timers.setAccessible(true);
        assertTrue(((Map<?, ?>) timers.get(null)).isEmpty());

        // away, beyond the cells around this one, and back: the cell comes from the cache and is
        // asked for with its cached timestamp
        for (int i = 0; i < 3; i++) drive.fix(Drive.ROAD, 151.2500, 50);
        for (int i = 0; i < 3; i++) drive.fix(Drive.ROAD, 151.2030, 50);
        TestServer.waitFor(() -> TestServer.times("GET_CELL 8963316 cached=" + info.getTimestamp()) == 1);
        assertTrue(info.getTimestamp() > 0);
        drive.driveEast(151.2033, 151.2036, 50);
        assertEquals("60", drive.text(R.id.current_speed_limit));

        // a changed cell brings its own POIs in place of the old ones
        Path map = Files.createTempFile("map", ".txt");
        Files.write(map, "poi 5 150 1 -33.86900,151.20500\n".getBytes(StandardCharsets.UTF_8));
        Cell changed = new Cell(Drive.CELL);
        assertTrue(changed.Import(new SpeedAlertServer(Paths.get("stubs/server/accounts.txt"), map, System.out).cell(Drive.CELL)));
        Cluster.updateCell(Drive.CELL, changed, true);
        assertEquals(5, Cluster.iPOICells.get(Drive.CELL).get(0).iType);
    }
}
