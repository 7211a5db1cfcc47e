package com.pelvovel.speedalert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelvovel.speedalert.HotSpot.HotSpotManager;
import com.pelvovel.speedalert.dataLayer.FileStore;
import com.pelvovel.speedalert.localmap.CellInfo;
import com.pelvovel.speedalert.localmap.CellInfoDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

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

        // GetCellTimer finds the reply when its time is up and asks no more
        TestServer.waitFor(() -> !HotSpotManager.receivedUIDs.contains(Drive.CELL));
        assertEquals(1, TestServer.times("GET_CELL 8963316 "));

        // away, beyond the cells around this one, and back: the cell comes from the cache and is
        // asked for with its cached timestamp
        for (int i = 0; i < 3; i++) drive.fix(Drive.ROAD, 151.2500, 50);
        for (int i = 0; i < 3; i++) drive.fix(Drive.ROAD, 151.2030, 50);
        TestServer.waitFor(() -> TestServer.times("GET_CELL 8963316 cached=" + info.getTimestamp()) == 1);
        assertTrue(info.getTimestamp() > 0);
        drive.driveEast(151.2033, 151.2036, 50);
        assertEquals("60", drive.text(R.id.current_speed_limit));
    }
}
