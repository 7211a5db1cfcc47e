package com.pelvovel.speedalert.messages.request;

import android.util.Log;

import com.pelvovel.speedalert.HotSpot.HotSpotManager;
import com.pelvovel.speedalert.dataLayer.Cluster;
import com.pelvovel.speedalert.logging.LoggingSettings;
import com.pelvovel.speedalert.messages.MessageSocket;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Queues GetCell requests by cell UID so that each cell is queued only once at a time.
 * Each sent request is timed; if it times out while the cell is still loaded, it is queued again.
 * <p/>
 * After a response is received, the cell UID should be removed with {@link #stop(int)}.
 */
public class GetCellTimer extends TimerTask {

    /**
     * Values held in iCellState. TOBEREQUESTED means the UID is queued. REQUESTED means getMessage
     * handed it out and its timeout is running.
     */
    public static final int TOBEREQUESTED = 1;
    public static final int REQUESTED = 2;
    private static final String TAG = "MessageRequest";

    // If no message is received within 'timedOutMilliSeconds', the message is considered to have timed out
    private static final int timedOutMilliSeconds = 15000;

    private static volatile Vector<Integer> iMessageQueue = new Vector<>();
    private static volatile Hashtable<Integer, Timer> iCommTimer = new Hashtable<Integer, Timer>();
    private static volatile Hashtable<Integer, Integer> iCellState = new Hashtable<Integer, Integer>();
    private static volatile Hashtable<Integer, GetCell> iGetCellMessages = new Hashtable<Integer, GetCell>();

    private GetCell message;

    /**
     * The message is queued only if its UID has no state yet. Returns false for a UID already
     * queued or in flight, so duplicates are dropped.
     */
    public synchronized static boolean start(GetCell message) {
        boolean success = true;
        if (!iCellState.containsKey(message.getUID())) // If this cell is not in the cell state
        {
            iCellState.put(message.getUID(), TOBEREQUESTED);
            iGetCellMessages.put(message.getUID(), message);
            iMessageQueue.add(message.getUID());
        } else {
            success = false;
            if (LoggingSettings.DEBUG)
                Log.d(TAG, message.getUID() + " already queued");
        }
        return success;
    }

    public synchronized static void stop(int pCellUID) {
        iCellState.remove(pCellUID);
        iGetCellMessages.remove(pCellUID);
        // Its timeout timer ends with it.
        Timer timer = iCommTimer.remove(pCellUID);
        if (timer != null) {
            timer.cancel();
        }
        // The Integer cast makes Vector remove this value rather than the element at index
        // pCellUID.
        iMessageQueue.remove((Integer) pCellUID);
    }

    /**
     * Return a GetCell message if there is one in the queue, otherwise null
     */
    public synchronized static GetCell getMessage() {
        GetCell message = null;
        while (iMessageQueue.size() > 0) {


            // Cells no longer loaded are discarded unsent, and the loop moves on to the next UID.
            Integer cellUID = iMessageQueue.remove(0);

            if (!Cluster.isLoaded(cellUID)) {
                iCellState.remove(cellUID);
                iGetCellMessages.remove(cellUID);

            } else {

                iCellState.put(cellUID, REQUESTED);
                message = iGetCellMessages.get(cellUID);

                GetCellTimer timedOutTask = new GetCellTimer(message);

                // Each handed-out message gets its own one-shot Timer; run() fires after 15 s to
                // check for a reply. The Timer of an earlier request for the cell ends.
                Timer timer = new Timer();
                timer.schedule(timedOutTask, timedOutMilliSeconds);
                Timer earlier = iCommTimer.put(message.getUID(), timer);
                if (earlier != null) {
                    earlier.cancel();
                }
                return message;
            }
        }
        // Null when the queue empties without a loaded cell.
        return message;
    }

    public synchronized static void reEnqueue(GetCell message) {
        iCellState.put(message.getUID(), TOBEREQUESTED);

        // The UID goes to the head of the queue so it is sent next. Its pending timeout is
        // cancelled, so run() will not also requeue it.
        iMessageQueue.insertElementAt(message.getUID(), 0);

        Timer timer = iCommTimer.get(message.getUID());
        if (timer != null) {
            timer.cancel();
        }
    }

    public GetCellTimer(GetCell message) {
        this.message = message;
    }

    @Override
    public void run() {
        if (HotSpotManager.receivedUIDs.contains(message.getUID())) {
            // The cell was received in time; remove it from receivedUIDs and from the queue.
            if (LoggingSettings.DEBUG)
                Log.d(TAG, " ***This message received within threshold*** CellUID:" + message.getUID());
            // The cast removes this value, not the element at that index.
            HotSpotManager.receivedUIDs.remove((Integer) message.getUID());
            GetCellTimer.stop(message.getUID());
        }
        else{
            ///close current socket and open a new one - data timed out for this message.
            MessageSocket.get(MessageSocket.Type.DEFAULT).close();
            if (Cluster.isLoaded(message.getUID())) {
                if (LoggingSettings.DEBUG)
                    Log.d(TAG, " ***This message type timed out*** CellUID:" + message.getUID());
                // The state is cleared first because start ignores any UID that still has one. The
                // stored message is then overwritten with the same object.
                iCellState.remove(message.getUID());
                GetCellTimer.start(this.message);
            } else {
                if (LoggingSettings.DEBUG)
                    Log.d(TAG, " ***This message type timed out BUT it's no longer needed*** CellUID:" + message.getUID());
                GetCellTimer.stop(message.getUID());
            }
        }

    }
}
