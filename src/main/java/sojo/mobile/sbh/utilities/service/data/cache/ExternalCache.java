/*
 * Keeps images as blobs in a SQLite database on external storage, one row per image name together
 * with its creation stamp. The constructor opens the file and creates the table when the file is
 * new; if storage is not writable or opening throws, mDatabase stays null. Every public call then
 * turns into a no-op because each first checks hasReadableDatabase or hasWritableDatabase.
 * canUseCachedImage drops an expired row as it checks, retrieveImage returns the blob whatever its
 * age, and removeOldEntries sweeps all expired rows by their stamp.
 */
package sojo.mobile.sbh.utilities.service.data.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import sojo.mobile.sbh.utilities.LogTags;
import sojo.mobile.sbh.utilities.service.data.File;

public class ExternalCache
{	
	private File mDatabaseFile;
	private SQLiteDatabase mDatabase;  
	private static final int DATABASE_VERSION = 1;
	public static final String DB_NAME = "ExtCI.sbh";
	private static final String DB_TABLE_IMAGE = "ImageCache";
	private static final String DB_COLUMN_ID = "_id";
	private static final String DB_COLUMN_NAME = "name";
	private static final String DB_COLUMN_CREATED = "created";
	private static final String DB_COLUMN_CONTENT = "content";
	private static final String DB_QUERY_IMAGE = "SELECT * FROM " + DB_TABLE_IMAGE + " WHERE " + DB_COLUMN_NAME + "=?";
	private static final String DB_QUERY_REMOVE_ENTRIES_WHERE = DB_COLUMN_CREATED + "=?";
	/**
	 * Distinct stamps let removeOldEntries test age once per creation hour instead of once per
	 * row.
	 */
	private static final String DB_QUERY_GET_CREATED_ENTRIES = "SELECT DISTINCT " + DB_COLUMN_CREATED + " FROM " + DB_TABLE_IMAGE;

	
	private static final String DB_CREATE =
			"create table " + DB_TABLE_IMAGE + " (" + 
			DB_COLUMN_ID + " integer primary key autoincrement, " + 
			DB_COLUMN_NAME + " text not null, " +
			DB_COLUMN_CREATED + " text not null, " + 
			DB_COLUMN_CONTENT + " blob not null" +
			")";
	
	public ExternalCache()
	{
		if(File.externalWriteable())
		{
			mDatabaseFile = new File(DB_NAME);
			// An existing file is only opened and version-stamped; a new one also gets the table
			// created, because openOrCreateDatabase leaves a new file empty.
			if(mDatabaseFile.exists())
			{
				try
				{
					mDatabase = SQLiteDatabase.openOrCreateDatabase(mDatabaseFile, null);
					if(mDatabase.needUpgrade(ExternalCache.DATABASE_VERSION))
					{
						onUpgrade(mDatabase);
					}
				}
				catch(Exception e)
				{
					Log.e(LogTags.SBH_ExternalCache.name(), "Couldn't open database: " + e.getMessage());
				}
			}
			else
			{
				try
				{
					mDatabase = SQLiteDatabase.openOrCreateDatabase(mDatabaseFile, null);
					onCreate(mDatabase);
				}
				catch(Exception e)
				{
					Log.e(LogTags.SBH_ExternalCache.name(), "Couldn't create database: " + e.getMessage());
				}
			}
		}
		else
		{
			mDatabase = null;
		}
	}
	
	public void addImage(ImageCacheFile icf, byte[] image)
	{
		if(hasWritableDatabase() && (image != null))
		{
			// Deleting by name first keeps at most one row per image, so lookups that read only
			// the first matching row see the latest image.
			mDatabase.delete(DB_TABLE_IMAGE, DB_COLUMN_NAME + "=?", new String[]{String.valueOf(icf.getName())});
			ContentValues cv = new ContentValues();
			cv.put(DB_COLUMN_NAME, icf.getName());
			cv.put(DB_COLUMN_CREATED, icf.getCreated());
			cv.put(DB_COLUMN_CONTENT, image);
			mDatabase.insert(DB_TABLE_IMAGE, null, cv);
		}
	}
	
	/**
	 * Returns the first matching row's blob whatever its age; null means there is no usable
	 * database, no row, or the query failed.
	 */
	public byte[] retrieveImage(int busId, int width)
	{
		byte[] result = (byte[])null;
		Cursor c = null;
		
		try
		{
			if(hasReadableDatabase())
			{
				// Rows are found by the same name addImage stored, so bus 7 at width 320 looks up
				// 7-320extCI.
				String name = ImageCacheFile.createImageName(busId, width);
				String[] params = {name};
				c = mDatabase.rawQuery(DB_QUERY_IMAGE, params);
				if(c != null)
				{
					if(c.moveToNext())
					{
						int index = c.getColumnIndex(DB_COLUMN_CONTENT);
						result = c.getBlob(index);
					}
				}
				closeCursor(c);
			}
		}
		catch(Exception e)
		{
			closeCursor(c);
			Log.e(LogTags.SBH_ExternalCache.name(), "Couldn't retrieve image: " + e.getMessage());
		}
		
		return result;
	}
	
	public boolean canUseCachedImage(int busId, int width)
	{
		boolean result = false;
		Cursor c = null;
		
		try
		{
			if(hasReadableDatabase())
			{
				String imageName = ImageCacheFile.createImageName(busId, width);
				String[] params = {imageName};
				c = mDatabase.rawQuery(DB_QUERY_IMAGE, params);
				if(c != null)
				{
					if(c.moveToNext())
					{
						String created = c.getString(c.getColumnIndex(DB_COLUMN_CREATED));
						if(!ImageCacheFile.isOld(created))
						{
							result = true;
						}
						else
						{
							// The expired row is deleted here, so a later retrieveImage for this
							// name returns null.
							deleteImage(imageName);
						}
					}
				}
				closeCursor(c);
			}
		}
		catch(Exception e)
		{
			Log.e(LogTags.SBH_ExternalCache.name(), "Couldn't check cached image: " + e.getMessage());
		}
		
		return result;
	}
	
	public void deleteImage(String imageName)
	{
		try
		{
			if(hasWritableDatabase())
			{
				mDatabase.delete(DB_TABLE_IMAGE, DB_COLUMN_NAME + "=?", new String[]{String.valueOf(imageName)});
			}
		}
		catch(Exception e)
		{
			Log.e(LogTags.SBH_ExternalCache.name(), "Couldn't delete image: " + e.getMessage());
		}
	}
	
	public void emptyCache()
	{
		try
		{
			if(hasWritableDatabase())
			{
				mDatabase.delete(DB_TABLE_IMAGE, null, null);
			}
		}
		catch(Exception e)
		{
			Log.e(LogTags.SBH_ExternalCache.name(), "Couldn't clear image table: " + e.getMessage());
		}
	}

	public synchronized void removeOldEntries()
	{
		// When the database can't be read, this list is empty and nothing is deleted.
		ArrayList<String> createdList = getCacheCreatedEntries();
		int nEntries = createdList.size();
		if(hasWritableDatabase())
		{
			for(int i = 0; i < nEntries; ++i)
			{
				String created = createdList.get(i);
				// One old stamp removes every row that shares it in a single statement.
				if(ImageCacheFile.isOld(created))
				{
					removeEntries(created);
				}
			}
		}
	}
	
	public void close()
	{
		if(mDatabase != null)
		{
			// After closing, isOpen is false, so every other method becomes a no-op.
			mDatabase.close();
		}
	}

	private ArrayList<String> getCacheCreatedEntries()
	{
		ArrayList<String> result = new ArrayList<String>(20);
		Cursor c = null;
		if(hasReadableDatabase())
		{
			c = mDatabase.rawQuery(DB_QUERY_GET_CREATED_ENTRIES, null);
			if(c != null)
			{
				while(c.moveToNext())
				{
					result.add(c.getString(c.getColumnIndex(DB_COLUMN_CREATED)));
				}
			}
			closeCursor(c);
		}
		return result;
	}
	
	private void removeEntries(String created)
	{
		if(hasWritableDatabase())
		{
			mDatabase.delete(DB_TABLE_IMAGE, DB_QUERY_REMOVE_ENTRIES_WHERE, new String[]{created});
		}
	}
	
	private boolean hasReadableDatabase()
	{
		boolean result = false;
		// Storage state is checked on every call, because external storage can become unavailable
		// after the database was opened.
		if((mDatabase != null) && mDatabase.isOpen() && File.externalReadable())
		{
			result = true;
		}
		return result;
	}
	
	private boolean hasWritableDatabase()
	{
		boolean result = false;
		if((mDatabase != null) && mDatabase.isOpen() && File.externalWriteable())
		{
			result = true;
		}
		return result;
	}
	
	private void onCreate(SQLiteDatabase db)
	{
		if(db != null)
		{
			db.setVersion(DATABASE_VERSION);
			db.execSQL(DB_CREATE);
		}
	}
	
	private void onUpgrade(SQLiteDatabase db)
	{
		if(db != null)
		{
			// Upgrading only records the new version; the table layout is left as it is.
			db.setVersion(DATABASE_VERSION);
		}
	}
	
	private void closeCursor(Cursor c)
	{
		if(c != null)
		{
			c.close();
		}
	}
}
