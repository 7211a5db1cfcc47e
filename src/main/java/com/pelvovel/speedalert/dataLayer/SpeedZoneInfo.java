/*
 * Holds a fixed table of timed speed-limit windows, keyed by integer zone UID, and answers whether
 * a zone's limit applies at a given time. The static initializer fills the table once, when the
 * class loads: UIDs 33 to 45 each get one type-4 window, and UIDs 129 to 194 each get two type-1
 * windows. The public getZoneInfo looks up a UID and passes each of its windows in order, with the
 * time in epoch seconds and a state UID, to the private overload. It stops at the first window
 * that reports active. The private overload turns the time into local hour and minute, asks
 * Calendar.isSchoolDay for type-1 windows, and compares seconds-of-day against the window bounds.
 */
package com.pelvovel.speedalert.dataLayer;

import android.util.Log;

import com.pelvovel.speedalert.logging.LoggingSettings;

import java.util.HashMap;
import java.util.Vector;

/**
 * Each instance is one time window of a zone. Its fields are private and only the static
 * initializer assigns them, so no shown code changes a window after the class has loaded. The
 * class also owns the shared table and both lookup methods.
 */
public class SpeedZoneInfo
{
    /**
     * Not final and false here, so every log guarded by it is skipped. The zone-count log and the
     * non-school-day logs need both this flag and LoggingSettings.DEBUG. The other debug logs need
     * only DEBUG.
     */
    private static boolean logging = false;

    /**
     * Tag passed to every android.util.Log call in this class, including the error log for unknown
     * window types.
     */
    private static final String TAG = "SpeedZoneInfo";

    // zone info
    private byte iType; // type of the zone
    /**
     * Start of the window as an hour of the day. A byte holds 0 to 23, and Java promotes it to int
     * before the multiply by 3600, so the product is computed in int.
     */
    private byte iStartHour;
    /**
     * Minute of the start time, 0 to 59. It is added as minutes times 60 to give the start in
     * seconds since local midnight; for example, 7:30 gives 7*3600 + 30*60 = 27000.
     */
    private byte iStartMinute;
    /**
     * End hour. It may be smaller than the start hour, and the comparison in the private
     * getZoneInfo treats that as a window running over midnight.
     */
    private byte iEndHour;
    /**
     * End minute. The end bound is inclusive, and seconds are dropped from the current time, so a
     * window ending at 9:30 still matches for the whole 9:30 minute.
     */
    private byte iEndMinute;
    /**
     * Copied into ZoneInfo.iSpeedLimit only when the window is active. The table uses values from
     * 20 to 80, well within the range of a short.
     */
    private short iSpeedLimit;

    /**
     * Maps each zone UID to its windows in checking order. Only the static initializer fills it,
     * and the JVM runs that initializer once under its class-initialization lock, so the table is
     * complete before any getZoneInfo call can read it. Keys 33 to 45 and 129 to 194 each appear
     * once, so no put replaces an earlier entry.
     */
    private static HashMap<Integer, Vector<SpeedZoneInfo>> iSpeedZoneInfo = new HashMap<Integer, Vector<SpeedZoneInfo>>();

    // time windows of each speed zone, keyed by zone UID
    static
    {
        // Reused for every entry, but each block assigns a fresh Vector before filling it, so no
        // two UIDs share a list.
        Vector<SpeedZoneInfo> zones;
        // Reassigned to a new object before each window is filled. Adding the same object twice
        // would make both list slots refer to one window, and the second window's values would
        // overwrite the first.
        SpeedZoneInfo info;

        // A capacity of 2 fits the two windows of the type-1 zones. The type-4 zones leave one
        // slot unused.
        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        // Zones 33 to 45 use type 4 and have a single window, active on any day.
        info.iType = 4;
        // A start of 6:00 is 21600 seconds after local midnight.
        info.iStartHour = 6;
        info.iStartMinute = 0;
        // This end time comes before the start time: the window runs over midnight.
        info.iEndHour = 2;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        // Zone 33 runs over midnight because its start of 21600 exceeds its end of 7200. At 01:30
        // the current value is 5400, which is at most 7200, so the zone is active. At 04:00 the
        // value is 14400, neither at least 21600 nor at most 7200, so it is not.
        iSpeedZoneInfo.put(33, zones);

        // Zone 34 also runs over midnight, from 25200 (7:00) to 10800 (3:00), so it is inactive
        // only from 03:01 through 06:59.
        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 4;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 3;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(34, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 4;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        // An end of 12:00 gives 43200, above the start of 25200, so zone 35 uses the plain range
        // check and is active from 7:00 through 12:00 inclusive.
        info.iEndHour = 12;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(35, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 4;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        // 23:59 gives 86340, the largest value the current time can reach once seconds are
        // dropped. Zone 36 therefore stays active to the end of the day and is off only from 00:00
        // through 06:59.
        info.iEndHour = 23;
        info.iEndMinute = 59;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(36, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 4;
        info.iStartHour = 7;
        // A start of 7:30 is 27000 seconds, and zone 37 runs to 79200 (22:00).
        info.iStartMinute = 30;
        info.iEndHour = 22;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(37, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 4;
        // Zone 38 spans 28800 (8:00) to 68400 (19:00).
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 19;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(38, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 4;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 21;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(39, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 4;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 22;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(40, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 4;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 23;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(41, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 4;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 23;
        // Zone 42 ends at 86340 like zone 36, but starts an hour later, at 28800.
        info.iEndMinute = 59;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(42, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 4;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 12;
        info.iEndMinute = 0;
        // Zone 43 has the same 7:00 to 12:00 window as zone 35 but a limit of 50, so the limit is
        // the only difference between the two UIDs.
        info.iSpeedLimit = 50;
        zones.add(info);
        iSpeedZoneInfo.put(43, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 4;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 23;
        info.iEndMinute = 59;
        info.iSpeedLimit = 50;
        zones.add(info);
        iSpeedZoneInfo.put(44, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 4;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 19;
        info.iEndMinute = 0;
        // Zone 45 reuses the 8:00 to 19:00 window of zone 38 with a limit of 60, the highest among
        // the type-4 zones.
        info.iSpeedLimit = 60;
        zones.add(info);
        iSpeedZoneInfo.put(45, zones);

        // From here on every zone has type 1 and two windows, so its limit can apply only when
        // Calendar.isSchoolDay returns true for the state UID passed in. The windows are checked
        // in insertion order, and the first active one ends the search.
        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 30;
        // Zone 129 carries a limit of 20, the lowest in the table.
        info.iSpeedLimit = 20;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 20;
        zones.add(info);
        // A worked lookup for zone 129 at local 15:00 on a school day gives a current value of
        // 54000. The first window (28800 to 34200) fails because 54000 exceeds 34200. The second
        // window (52200 to 57600) matches, so the result is active with a limit of 20.
        iSpeedZoneInfo.put(129, zones);

        // Zone 130's windows, 0 to 43140 and 43200 to 86340, together cover every minute of the
        // day. On a school day one of them is always active, and on any other day neither is.
        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 0;
        info.iStartMinute = 0;
        info.iEndHour = 11;
        info.iEndMinute = 59;
        info.iSpeedLimit = 25;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 12;
        info.iStartMinute = 0;
        info.iEndHour = 23;
        info.iEndMinute = 59;
        info.iSpeedLimit = 25;
        zones.add(info);
        iSpeedZoneInfo.put(130, zones);

        // Zone 131 runs from 27000 (7:30) to 32400 (9:00) and from 52200 (14:30) to 57600 (16:00),
        // with a limit of 25.
        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 30;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 25;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 25;
        zones.add(info);
        iSpeedZoneInfo.put(131, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 30;
        info.iSpeedLimit = 25;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 25;
        zones.add(info);
        iSpeedZoneInfo.put(132, zones);

        // Zone 133's morning window is 25200 to 28800, one hour long. At exactly 8:00 the value
        // 28800 still matches, because the end is inclusive.
        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 8;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 13;
        info.iStartMinute = 0;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(133, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 13;
        info.iStartMinute = 0;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(134, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 0;
        info.iEndHour = 15;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(135, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 0;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(136, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(137, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(138, zones);

        // Zone 139's afternoon window, 50400 (14:00) to 61200 (17:00), is three hours long.
        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 0;
        info.iEndHour = 17;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(139, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(140, zones);

        // Zone 141's windows meet at 12:00 (43200), so both match then. The first is checked first
        // and breaks the loop; the two limits are equal, so the returned limit is 40 either way.
        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 12;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 12;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(141, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 12;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 12;
        info.iStartMinute = 0;
        info.iEndHour = 17;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(142, zones);

        // Zone 143 is active from 27000 (7:30) to 28800 (8:00) in the morning and from 54000 to
        // 57600 in the afternoon.
        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 30;
        info.iEndHour = 8;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 15;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(143, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 30;
        info.iEndHour = 8;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 15;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(144, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 30;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 0;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(145, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 30;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(146, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 30;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(147, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 30;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(148, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 30;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 15;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(149, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 30;
        info.iEndHour = 9;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(150, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 30;
        info.iEndHour = 9;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(151, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 30;
        info.iEndHour = 12;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 12;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(152, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 30;
        info.iEndHour = 12;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 12;
        info.iStartMinute = 0;
        info.iEndHour = 17;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(153, zones);

        // Zone 154's afternoon window ends at 18:30, which is 64800 + 1800 = 66600 seconds.
        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 30;
        info.iEndHour = 12;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 12;
        info.iStartMinute = 0;
        info.iEndHour = 18;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(154, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        // A start of 7:40 gives 7*3600 + 40*60 = 27600 seconds.
        info.iStartMinute = 40;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 0;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(155, zones);

        // Zone 156 runs from 27900 (7:45) to 30600 (8:30), then from 53100 (14:45) to 55800
        // (15:30).
        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 45;
        info.iEndHour = 8;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 45;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(156, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 45;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 45;
        info.iEndHour = 15;
        info.iEndMinute = 45;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(157, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 45;
        info.iEndHour = 9;
        info.iEndMinute = 15;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(158, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 45;
        info.iEndHour = 9;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(159, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(160, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        // 14:15 gives 50400 + 900 = 51300, the start of zone 161's afternoon window, which ends at
        // 54900 (15:15).
        info.iStartMinute = 15;
        info.iEndHour = 15;
        info.iEndMinute = 15;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(161, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(162, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(163, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 45;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(164, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 15;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(165, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 13;
        info.iStartMinute = 30;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(166, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 13;
        info.iStartMinute = 30;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(167, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 0;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(168, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(169, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(170, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        // An end of 9:45 is 32400 + 2700 = 35100 seconds.
        info.iEndMinute = 45;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(171, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 12;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 12;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(172, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 15;
        info.iEndHour = 9;
        info.iEndMinute = 15;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(173, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 30;
        info.iEndHour = 9;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 40;
        zones.add(info);
        iSpeedZoneInfo.put(174, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 30;
        // Zone 175 is the only zone in the table with a limit of 45.
        info.iSpeedLimit = 45;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 45;
        zones.add(info);
        iSpeedZoneInfo.put(175, zones);

        // Zone 176 is the first type-1 zone with a limit of 50. Its windows are 25200 to 32400 and
        // 50400 to 54000.
        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 50;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 0;
        info.iEndHour = 15;
        info.iEndMinute = 0;
        info.iSpeedLimit = 50;
        zones.add(info);
        iSpeedZoneInfo.put(176, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 50;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 0;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 50;
        zones.add(info);
        iSpeedZoneInfo.put(177, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 30;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 50;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 50;
        zones.add(info);
        iSpeedZoneInfo.put(178, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 50;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 50;
        zones.add(info);
        iSpeedZoneInfo.put(179, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 30;
        info.iSpeedLimit = 50;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 50;
        zones.add(info);
        iSpeedZoneInfo.put(180, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 60;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 0;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 60;
        zones.add(info);
        iSpeedZoneInfo.put(181, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 60;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 60;
        zones.add(info);
        iSpeedZoneInfo.put(182, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 60;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 30;
        info.iSpeedLimit = 60;
        zones.add(info);
        iSpeedZoneInfo.put(183, zones);

        // Zone 184 repeats the pattern of zone 141, with two windows meeting at 12:00, but with a
        // limit of 60. The first window is the one reported at 12:00.
        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 0;
        info.iEndHour = 12;
        info.iEndMinute = 0;
        info.iSpeedLimit = 60;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 12;
        info.iStartMinute = 0;
        info.iEndHour = 17;
        info.iEndMinute = 0;
        info.iSpeedLimit = 60;
        zones.add(info);
        iSpeedZoneInfo.put(184, zones);

        // Zone 185's windows are 26100 (7:15) to 33300 (9:15) and 53100 (14:45) to 56700 (15:45).
        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 15;
        info.iEndHour = 9;
        info.iEndMinute = 15;
        info.iSpeedLimit = 60;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 45;
        info.iEndHour = 15;
        info.iEndMinute = 45;
        info.iSpeedLimit = 60;
        zones.add(info);
        iSpeedZoneInfo.put(185, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 30;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 60;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 60;
        zones.add(info);
        iSpeedZoneInfo.put(186, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 60;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 15;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 60;
        zones.add(info);
        iSpeedZoneInfo.put(187, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 30;
        info.iSpeedLimit = 60;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 60;
        zones.add(info);
        iSpeedZoneInfo.put(188, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 30;
        info.iEndHour = 9;
        info.iEndMinute = 30;
        // Zone 189 is the only zone with a limit of 70.
        info.iSpeedLimit = 70;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 15;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 70;
        zones.add(info);
        iSpeedZoneInfo.put(189, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 30;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        // Zones 190 to 194 carry a limit of 80, the highest in the table.
        info.iSpeedLimit = 80;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 80;
        zones.add(info);
        iSpeedZoneInfo.put(190, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 7;
        info.iStartMinute = 30;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 80;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 15;
        info.iStartMinute = 0;
        info.iEndHour = 16;
        info.iEndMinute = 30;
        info.iSpeedLimit = 80;
        zones.add(info);
        iSpeedZoneInfo.put(191, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 80;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 80;
        zones.add(info);
        iSpeedZoneInfo.put(192, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 0;
        info.iEndHour = 9;
        info.iEndMinute = 0;
        info.iSpeedLimit = 80;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 16;
        info.iEndMinute = 0;
        info.iSpeedLimit = 80;
        zones.add(info);
        iSpeedZoneInfo.put(193, zones);

        zones = new Vector<SpeedZoneInfo>(2);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 8;
        info.iStartMinute = 30;
        info.iEndHour = 9;
        info.iEndMinute = 30;
        info.iSpeedLimit = 80;
        zones.add(info);
        info = new SpeedZoneInfo();
        info.iType = 1;
        info.iStartHour = 14;
        info.iStartMinute = 30;
        info.iEndHour = 15;
        info.iEndMinute = 30;
        info.iSpeedLimit = 80;
        zones.add(info);
        // Zone 194 is the last entry. Any UID outside 33 to 45 and 129 to 194 makes the public
        // getZoneInfo return null.
        iSpeedZoneInfo.put(194, zones);
    }

    /**
     * Finds the window of zone pZoneUID that applies at pUTCTime and returns the ZoneInfo for it.
     * Returns null when the UID has no entry in the table. Otherwise it returns the first active
     * window's result, or the result for the last window if none is active. pStateUID is passed
     * through to the school-day check.
     */
    public static ZoneInfo getZoneInfo(int pZoneUID, int pUTCTime, int pStateUID)
    {
        // Stays null when the UID is missing or its list is empty. Otherwise it ends up holding
        // the ZoneInfo of the last window checked.
        ZoneInfo zoneInfo = null;

        // The int UID is boxed to Integer, and HashMap matches keys by Integer.equals, so any int
        // with the same value finds the entry.
        Vector<SpeedZoneInfo> l_speedZoneInfoVector = iSpeedZoneInfo.get(pZoneUID);
        if (null != l_speedZoneInfoVector)
        {
            // Needs both flags, so while logging is false this count is never written.
            if (logging && LoggingSettings.DEBUG)
            {
                Log.d(TAG, "zone time count: " + l_speedZoneInfoVector.size());
            }
            // Index order is the insertion order from the static initializer. That order decides
            // the result when two windows both match, as at 12:00 in zone 141.
            for (int ii = 0; ii < l_speedZoneInfoVector.size(); ii++)
            {
                // elementAt is bounds-checked, and the loop keeps the index below size().
                SpeedZoneInfo l_speedZoneInfo = l_speedZoneInfoVector.elementAt(ii);

                // Guarded by DEBUG alone, so this per-window line appears whenever debug logging
                // is on, unlike the count above.
                if (LoggingSettings.DEBUG)
                {
                    Log.d(TAG, "speedZoneInfo[" + ii + "] iType="+l_speedZoneInfo.iType+"; " +
                            "Time=" + l_speedZoneInfo.iStartHour + ":" + l_speedZoneInfo.iStartMinute + " - " +
                            l_speedZoneInfo.iEndHour + ":" + l_speedZoneInfo.iEndMinute);
                }

                // Every window of the zone is checked against the given time.
                zoneInfo = getZoneInfo(l_speedZoneInfo, pUTCTime, pStateUID);
                // The private overload never returns null, so this read needs no null check.
                if (zoneInfo.isZoneActive)
                {
                    // The first active window wins. Its limit is returned and later windows are
                    // not evaluated.
                    break;
                }
            }
        }
        // When no window matched, this is the last window's ZoneInfo. This class did not set it
        // active, and its iType was copied for types 1 and 4.
        return zoneInfo;
    }

    /**
     * Builds the ZoneInfo for a single window and always returns a new, non-null object. A type-1
     * window can become active only on a school day for nStateUID, a type-4 window on any day, and
     * only when the local hour and minute of pUTCTime (seconds) fall inside the window.
     */
    private static ZoneInfo getZoneInfo(SpeedZoneInfo pSpeedZoneInfo, int pUTCTime, int nStateUID)
    {
        // A fresh object on every call, so callers may keep or change it without affecting other
        // lookups. Its isZoneActive and iSpeedLimit are set below only when the window matches.
        ZoneInfo l_zoneInfo = new ZoneInfo();
        // Types 1 and 4 are evaluated. Every other type falls through to the error log at the end.
        if (pSpeedZoneInfo.iType == 1 || pSpeedZoneInfo.iType == 4)
        {
            // in Zone nur wenn Schultag
            if (pSpeedZoneInfo.iType == 4 || Calendar.isSchoolDay(nStateUID))
            {
                // getInstance uses the JVM's default time zone and locale. The hour and minute
                // read below are therefore local clock time, not UTC, despite the parameter name.
                java.util.Calendar l_calendar = java.util.Calendar.getInstance();
                // pUTCTime is in seconds since the epoch. Multiplying by the long 1000L keeps the
                // product in long arithmetic, whereas an int product would overflow for any time
                // beyond 2147483 seconds.
                l_calendar.setTimeInMillis(pUTCTime * 1000L);
                // HOUR_OF_DAY runs from 0 to 23, matching the 24-hour values stored in the table.
                int l_nHour = l_calendar.get(java.util.Calendar.HOUR_OF_DAY);
                int l_nMinute = l_calendar.get(java.util.Calendar.MINUTE);
                // Only logged; it takes no part in the comparison.
                int l_nSecond = l_calendar.get(java.util.Calendar.SECOND);
                if (LoggingSettings.DEBUG)
                {
                    Log.d(TAG, "hour=" + l_nHour + "; minute=" + l_nMinute + "; second=" + l_nSecond);
                }
                // Seconds of the current minute are left out, so 16:00:45 yields 57600 and still
                // counts as inside a window ending at 16:00.
                int l_nCurrentTime     = l_nHour*3600 + l_nMinute*60;
                // Uses the same seconds-of-day scale as the current time; for example, 14:30 gives
                // 52200.
                int l_nHalfDayStart    = pSpeedZoneInfo.iStartHour*3600 + pSpeedZoneInfo.iStartMinute*60;
                // 16:00 gives 57600. For zone 33's window of 6:00 to 2:00, this end is 7200, below
                // the start, which selects the midnight branch of the check.
                int l_nHalfDayEnd      = pSpeedZoneInfo.iEndHour*3600 + pSpeedZoneInfo.iEndMinute*60;
                
                // Both ends are inclusive. With a window of 14:30 to 16:00, a current value of
                // 52200 or 57600 matches and 57660 (16:01) does not. A window that ends before it
                // starts runs over midnight.
                if (l_nHalfDayStart <= l_nHalfDayEnd ? l_nCurrentTime >= l_nHalfDayStart && l_nCurrentTime <= l_nHalfDayEnd
                        : l_nCurrentTime >= l_nHalfDayStart || l_nCurrentTime <= l_nHalfDayEnd)
                {
                    // Only this branch marks the window active and sets the limit. Every other
                    // path leaves both fields as the new ZoneInfo holds them.
                    l_zoneInfo.isZoneActive = true;
                    l_zoneInfo.iSpeedLimit = pSpeedZoneInfo.iSpeedLimit;
                    if (LoggingSettings.DEBUG)
                    {
                        Log.d(TAG, "zone active " +
                                "speedlimit: " + l_zoneInfo.iSpeedLimit);
                    }
                }
                // The type is copied whether or not the time matched, so a caller sees type 1 or 4
                // even for an inactive window.
                l_zoneInfo.iType = pSpeedZoneInfo.iType;
                if (LoggingSettings.DEBUG)
                {
                    Log.d(TAG, "zone type: " + l_zoneInfo.iType);
                }
            }
            // no school day
            else
            {
                // On a non-school day a type-1 window copies only its type. It is never marked
                // active, whatever the time.
                l_zoneInfo.iType = pSpeedZoneInfo.iType;
                // Needs the logging flag, and the inner logs also need DEBUG, so while logging is
                // false nothing in this block runs.
                if (logging)
                {
                    // Reads the device's current time rather than pUTCTime, so the logged date and
                    // time can differ from the time being checked.
                    java.util.Calendar l_calendar = java.util.Calendar.getInstance();
                    int l_nHour = l_calendar.get(java.util.Calendar.HOUR_OF_DAY);
                    int l_nMinute = l_calendar.get(java.util.Calendar.MINUTE);
                    int l_nDayOfWeek = l_calendar.get(java.util.Calendar.DAY_OF_WEEK);
                    int l_nYear = l_calendar.get(java.util.Calendar.YEAR);
                    // java.util.Calendar numbers months from 0, so adding 1 logs January as 1.
                    int l_nMonth = l_calendar.get(java.util.Calendar.MONTH) + 1;
                    int l_nDay = l_calendar.get(java.util.Calendar.DAY_OF_MONTH);
                    if (LoggingSettings.DEBUG)
                    {
                        Log.d(TAG, "day_of_week=" + l_nDayOfWeek + 
                                " year=" + l_nYear + " month=" + l_nMonth + " day=" + l_nDay + 
                                " hour=" + l_nHour + "; minute=" + l_nMinute);
                    }
                    if (LoggingSettings.DEBUG)
                    {
                        Log.d(TAG, "zone not active " +
                                "type: " + l_zoneInfo.iType);
                    }
                }
            }
        }
        else
        {
            // Every type other than 1 and 4 ends here. This error log does not depend on any logging
            // flag. The returned ZoneInfo has no fields set by this method.
            Log.e(TAG, "unknown speedZone: " + pSpeedZoneInfo.iType);
        }
        // Non-null on every path. For an unknown type it carries no field set by this method.
        return l_zoneInfo;
    }
}
