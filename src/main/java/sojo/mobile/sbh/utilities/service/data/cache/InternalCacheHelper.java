/*
 * Opens or creates the app-internal SQLite database that InternalCache uses for text cache
 * entries, and holds the table, column and query strings that InternalCache builds its statements
 * from.
 */
package sojo.mobile.sbh.utilities.service.data.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class InternalCacheHelper extends SQLiteOpenHelper
{
	private static final String DB_NAME = "IntCD.sbh";
	private static final int DATABASE_VERSION = 1;
	public static final String DB_TABLE_BUS_DATA = "BusDataCache";
	public static final String DB_COLUMN_ID = "_id";
	public static final String DB_COLUMN_NAME = "name";
	public static final String DB_COLUMN_CREATED = "created";
	public static final String DB_COLUMN_CONTENT = "content";
	/**
	 * Looks up one entry by name; InternalCache deletes by name before each insert, so at most one
	 * row matches.
	 */
	public static final String DB_QUERY_BUS_DATA = "SELECT * FROM " + DB_TABLE_BUS_DATA + " WHERE " + DB_COLUMN_NAME + "=?";
	public static final String DB_QUERY_GET_CREATED_ENTRIES = "SELECT DISTINCT " + DB_COLUMN_CREATED + " FROM " + DB_TABLE_BUS_DATA;
	public static final String DB_QUERY_REMOVE_ENTRIES_WHERE = DB_COLUMN_CREATED + "=?";
	
	private static final String DB_CREATE =
			"create table " + DB_TABLE_BUS_DATA + " (" + 
			DB_COLUMN_ID + " integer primary key autoincrement, " + 
			DB_COLUMN_NAME + " text not null, " +
			DB_COLUMN_CREATED + " text not null, " + 
			DB_COLUMN_CONTENT + " text not null" +
			")";
	
	public InternalCacheHelper(Context c)
	{
		super(c, DB_NAME, null, DATABASE_VERSION);
	}
	/**
	 * Runs only when the database file does not exist yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(DB_CREATE);
	}

	/**
	 * Because this upgrade is empty, raising DATABASE_VERSION would keep the existing table
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

}
