package com.pelvovel.speedalert.tools;

/**
 * Comparator interface for sorting records.
 */
public interface RecordComparator {
    /**
     * The first record precedes the second record in the sort order.
     */
    int PRECEDES = -1;
    /**
     * The two records are equivalent in the sort order.
     */
    int EQUIVALENT = 0;
    /**
     * The first record follows the second record in the sort order.
     */
    int FOLLOWS = 1;

    /**
     * Compares two records.
     *
     * @param rec1 The first record.
     * @param rec2 The second record.
     * @return The method returns RecordComparator.PRECEDES if rec1 should appear before rec2 in the sort order, RecordComparator.FOLLOWS
     * if rec1 should appear after rec2 in the sort order, or RecordComparator.EQUIVALENT if rec1 and rec2 are equivalent for sorting
     * purposes.
     */
    int compare(byte[] rec1, byte[] rec2);
}
