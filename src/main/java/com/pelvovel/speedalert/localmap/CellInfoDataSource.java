package com.pelvovel.speedalert.localmap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelvovel.speedalert.logging.LoggingSettings;

/**
 * Data source for accessing CellInfo objects in local cache (SQLite)
 * 
 * HOW TO USE DATA SOURCES
 * 
 * // Instantiate a new data source: CellInfoDataSource datasource = new
 * CellInfoDataSource(context);
 * 
 * // Open the database: datasource.open();
 * 
 * // Close the database: datasource.close();
 * 
 *
 */
public class CellInfoDataSource {

	// Debug tag
	private final static String TAG = "CellInfoDataSource";

	// Db objects
	private static SQLiteDatabase database;
	/**
	 * Each instance opens and closes its own helper; the static database is the one opened last.
	 */
	private MySQLiteHelper dbHelper;

	// administrative part
	private static String[] allColumns = { MySQLiteHelper.COLUMN_CELL_UID,
			MySQLiteHelper.COLUMN_CELL_TIMESTAMP,
			MySQLiteHelper.COLUMN_CELL_INDEX, MySQLiteHelper.COLUMN_CELL_LENGTH };

	/**
	 * Constructor
	 * 
	 * @param pContext
	 *            related context
	 */
	public CellInfoDataSource(Context pContext) {
		dbHelper = new MySQLiteHelper(pContext);
	}

	/**
	 * Opens database
	 * 
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		// Must run before addCellInfo, getCellInfo or removeUID. Until then the static database is
		// null.
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Closes database
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * Add new CellInfo in database at pIndex
	 * 
	 * @param pUID
	 * @param pTimestamp
	 * @param pIndex
	 * @param pLength
	 */
	public static void addCellInfo(int pUID, int pTimestamp, int pIndex,
			int pLength) {
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.COLUMN_CELL_UID, pUID);
		values.put(MySQLiteHelper.COLUMN_CELL_TIMESTAMP, pTimestamp);
		values.put(MySQLiteHelper.COLUMN_CELL_INDEX, pIndex);
		values.put(MySQLiteHelper.COLUMN_CELL_LENGTH, pLength);

		// Index is the table's primary key, so inserting an existing index fails. insert then
		// returns -1 instead of throwing.
		long lInsertedId = database.insert(MySQLiteHelper.TABLE_CELL_INFO,
				null, values);
		
		if (LoggingSettings.DEBUG) Log.d(TAG, "addCellInfo: insertId="+lInsertedId
				+"; uid="+pUID
				+"; timestamp="+pTimestamp
				+"; index="+pIndex
				+"; length="+pLength);
	}

	/**
	 * Read CellInfo from database matching given uid
	 * 
	 * @param pUid
	 *            uid to be returned
	 * @return CellInfo object of given pUid
	 */
	public static CellInfo getCellInfo(int pUid) {
		CellInfo lCellInfo = null;

		// The uid is concatenated into the filter as an int, so no quoting is needed.
		Cursor lCursor = database.query(MySQLiteHelper.TABLE_CELL_INFO,
				allColumns, MySQLiteHelper.COLUMN_CELL_UID + "=" + pUid, null,
				null, null, null);

		lCursor.moveToFirst();
		// On an empty result the cursor is already after the last row, so null is returned. With
		// several matches, only the first row is used.
		if (!lCursor.isAfterLast()) {
			lCellInfo = cursorToCellInfo(lCursor);
		}
		lCursor.close();
		return lCellInfo;
	}

	/**
	 * Reset the uid of the CellInfo entries matching given uid to 0
	 * 
	 * @param pUid
	 */
	public static void removeUID(int pUid) {
		System.out.println("removeUID for uid: " + pUid);
		ContentValues cvnew = new ContentValues();
		// Every row with this uid is updated. Those rows then match getCellInfo(0).
		cvnew.put(MySQLiteHelper.COLUMN_CELL_UID, 0); // Reset the uid value

		database.update(MySQLiteHelper.TABLE_CELL_INFO, cvnew,
				MySQLiteHelper.COLUMN_CELL_UID + "=" + pUid, null);
	}

	/**
	 * Copy CellInfo from database to CellInfo object
	 * 
	 * @param pCursor
	 * @return CellInfo object filled from the current cursor row
	 */
	private static CellInfo cursorToCellInfo(Cursor pCursor) {
		// Column positions follow the order of allColumns: uid, timestamp, index, length.
		CellInfo cellInfo = new CellInfo();
		cellInfo.setUID(pCursor.getInt(0));
		cellInfo.setTimestamp(pCursor.getInt(1));
		cellInfo.setIndex(pCursor.getInt(2));
		cellInfo.setLength(pCursor.getInt(3));
		return cellInfo;
	}
}
