/*
 * Creates and versions the SQLite file holding one table of cell records, with four integer
 * columns and the index column as primary key. SQLiteOpenHelper calls onCreate the first time the
 * file is opened and onUpgrade when the stored version is older than DATABASE_VERSION. The upgrade
 * drops the table and builds it anew, so every cached row is lost.
 */
package com.pelvovel.speedalert.localmap;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Helper class for local data cache management
 *
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	// DB table fields
    public static final String COLUMN_CELL_UID = "x";
    public static final String COLUMN_CELL_TIMESTAMP = "y";
    public static final String COLUMN_CELL_INDEX = "z";
    public static final String COLUMN_CELL_LENGTH = "a";
    
    public static final String TABLE_CELL_INFO = "newc";

    // Database settings
	private static final String DATABASE_NAME = "newc.db";
	/**
	 * Raising this number makes the next open run onUpgrade, which wipes the table.
	 */
	private static final int DATABASE_VERSION = 4;
	
    // Table creation
	private static final String DATABASE_CREATE = "create table " 
		      + TABLE_CELL_INFO + "(" + COLUMN_CELL_UID + " integer, " 
		      + COLUMN_CELL_TIMESTAMP  + " integer, " 
		      + COLUMN_CELL_INDEX + " integer primary key, " 
		      + COLUMN_CELL_LENGTH + " integer);";

  public MySQLiteHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }
  
  @Override
  public void onCreate(SQLiteDatabase database) {
    database.execSQL(DATABASE_CREATE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w(MySQLiteHelper.class.getName(),
        "Upgrading database from version " + oldVersion + " to "
            + newVersion + ", which will destroy all old data");
    // IF EXISTS lets the drop succeed even when the table is absent, before onCreate recreates it.
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_CELL_INFO);
    onCreate(db);
  }

}
