package com.pelvovel.speedalert.HotSpot;

import android.content.Context;
import android.content.Intent;

import com.pelvovel.speedalert.dataLayer.Cell;
import com.pelvovel.speedalert.dataLayer.Cluster;
import com.pelvovel.speedalert.dataLayer.FileStore;
import com.pelvovel.speedalert.localmap.CellInfoDataSource;
import com.pelvovel.speedalert.messages.response.GetCellResponse;
import com.pelvovel.speedalert.messages.response.Response;
import com.pelvovel.speedalert.receiver.MReceiver;

import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * Takes each cell the server sends: loads it into the Cluster, appends it to the local cache and
 * records the uid, so GetCellTimer stops asking for it.
 */
public class HotSpotManager extends MReceiver {

    /**
     * Vector, so GetCellTimer's timer thread can read and remove while this adds.
     */
    public static Vector<Integer> receivedUIDs = new Vector<Integer>();

    public HotSpotManager() {
        super(GetCellResponse.INTENT);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        GetCellResponse response = Response.fromIntent(intent, GetCellResponse.class);
        byte[] data = response.getData();
        if (data == null || data.length < 4) return;
        // The blob starts with the cell's uid; read here, as getUID() is filled only when the
        // response was unparcelled.
        Cell cell = new Cell(ByteBuffer.wrap(data).getInt());
        if (!cell.Import(data)) return;

        // An unchanged cell only marks the loaded one as checked; a new or changed one replaces it
        // and is cached.
        Cell loaded = Cluster.getCell(cell.getUID());
        boolean changed = loaded == null || loaded.getTimestamp() != cell.getTimestamp();
        cell.iCheckedOnServer = true;
        Cluster.updateCell(cell.getUID(), cell, changed);
        if (changed) {
            int index = FileStore.exportCell(data, ctx);
            if (index >= 0) {
                CellInfoDataSource.removeUID(cell.getUID());
                CellInfoDataSource.addCellInfo(cell.getUID(), cell.getTimestamp(), index, data.length);
            }
        }
        receivedUIDs.add(cell.getUID());
    }
}
