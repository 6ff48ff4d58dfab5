package sojo.mobile.sbh.utilities.service.data.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;

import sojo.mobile.sbh.lists.BusList;
import sojo.mobile.sbh.utilities.LogTags;
import sojo.mobile.sbh.utilities.service.data.JsonIO;

/**
 * Cache of list data in the internal SQLite database. Entries are keyed by "code", or by
 * "code-page-thread" (3, 2, 7 gives "3-2-7"). The two key forms never match each other, so
 * readCache must use the same form the data was written with.
 */
public class InternalCache
{

	private InternalCacheHelper mHelper;
	private SQLiteDatabase mDatabase;
	
	public InternalCache(Context c)
	{
		mHelper = new InternalCacheHelper(c);
		// The first call here creates the database file and table through
		// InternalCacheHelper.onCreate.
		mDatabase = mHelper.getWritableDatabase();
	}
	
	public boolean canUseCache(int code)
	{
		return canUseCache(String.valueOf(code));
	}
	
	public boolean canUseCache(int code, int page, int thread)
	{
		return canUseCache(String.valueOf(code) + "-" + page + "-" + thread);
	}
	
	/***
	 * writeListToCache writes JSON data to internal cache, given a type code and
	 * list of data.
	 * 
	 * @param code The listType of the list.
	 * @param data The body of the list in
	 * JSON format.
	 */
	public void writeListToCache(int code, JSONArray data)
	{
		CacheFile cf = new CacheFile(String.valueOf(code));
		addCacheFile(cf, data.toString());
	}
	
	/**
	 * writeListToCache writes JSON data to internal cache, given a listType code
	 * and two further numbers that make up the cache entry name.
	 * @param code The listType of the list.
	 * @param page
	 * @param thread
	 * @param data The body of the list in JSON format.
	 */
	public void writeListToCache(int code, int page, int thread, JSONArray data)
	{
		CacheFile cf = new CacheFile(String.valueOf(code) + "-" + page + "-" + thread);
		addCacheFile(cf, data.toString());
	}

	/**
	 * Uses the same key as writeListToCache(int, JSONArray) and writeDataToCache, so the last
	 * write for a code wins.
	 */
	public void writeListToCache(int code, BusList list)
	{
		CacheFile cf = new CacheFile(String.valueOf(code));
		JsonIO jsonIO = new JsonIO();
		JSONArray json = jsonIO.listToJSON(list);
		addCacheFile(cf, json.toString());
	}
	
	/**
	 * readCache parses the content as a JSON array, so other text written here comes back as null
	 * from readCache.
	 */
	public void writeDataToCache(int code, String data)
	{
		CacheFile cf = new CacheFile(String.valueOf(code));
		addCacheFile(cf, data);
	}
	
	/***
	 * readCache returns JSON object based on the listType code,
	 * without regard to age.
	 * 
	 * @param code
	 * @return The cached data, or null if it is missing or corrupt.
	 */
	public JSONArray readCache(int code)
	{
		JSONArray root = null;
		
		try
		{
			String data = getData(String.valueOf(code));
			// A missing entry also lands in the catch and is logged as corrupt data.
			root = new JSONArray(data);
		}
		catch (Exception e)
		{
			Log.e(LogTags.SBH_InternalCache.name(), "Corrupt data in cache file.");
		}
		
		return root;
	}
	
	/***
	 * readCache returns JSON object based on the listType code and the two
	 * further numbers of the entry name, without regard to age.
	 * 
	 * @param code
	 * @param page
	 * @param thread
	 * @return The cached data, or null if it is missing or corrupt.
	 */
	public JSONArray readCache(int code, int page, int thread)
	{
		JSONArray root = null;
		
		try
		{
			String key = String.valueOf(code) + "-" + String.valueOf(page) + "-" + String.valueOf(thread);
			String data = getData(key);
			root = new JSONArray(data);
		}
		catch (Exception e)
		{
			Log.e(LogTags.SBH_InternalCache.name(), "Corrupt data in cache file.");
		}
		
		return root;
	}
	
	public synchronized void emptyCache()
	{
		if((mDatabase != null) && mDatabase.isOpen())
		{
			mDatabase.delete(InternalCacheHelper.DB_TABLE_BUS_DATA, null, null);
		}
	}
	
	/**
	 * Drops every row whose created stamp is stale, checking each distinct stamp once.
	 */
	public synchronized void removeOldEntries()
	{
		ArrayList<String> cacheCreatedList = getCacheCreatedEntries();
		int nEntries = cacheCreatedList.size();
		for(int i = 0; i < nEntries; ++i)
		{
			String created = cacheCreatedList.get(i);
			if(CacheFile.isOld(created))
			{
				removeEntries(created);
			}
		}
	}
	
	/**
	 * The fields are set to null so that later calls find no usable database and do nothing.
	 */
	public void close()
	{
		if(mDatabase != null)
		{
			mDatabase.close();
			mDatabase = null;
		}
		
		if(mHelper != null)
		{
			mHelper.close();
			mHelper = null;
		}
	}
	
	/**
	 * Delete then insert keeps one row per name. Returns false only when an exception is thrown;
	 * with no open database nothing is written and true is returned.
	 */
	private synchronized boolean addCacheFile(CacheFile cf, String data)
	{
		boolean result = true;
		
		try
		{
			if(hasUsableDatabase())
			{
				deleteData(cf.getName());
				ContentValues cv = new ContentValues();
				cv.put(InternalCacheHelper.DB_COLUMN_NAME, cf.getName());
				cv.put(InternalCacheHelper.DB_COLUMN_CREATED, cf.getCreated());
				cv.put(InternalCacheHelper.DB_COLUMN_CONTENT, data);
				mDatabase.insert(InternalCacheHelper.DB_TABLE_BUS_DATA, null, cv);
			}
		}
		catch(Exception e)
		{
			Log.d(LogTags.SBH_InternalCache.name(), "Couldn't add cache file: " + e.getMessage());
			result = false;
		}
		
		return result;
	}
	
	private ArrayList<String> getCacheCreatedEntries()
	{
		ArrayList<String> result = new ArrayList<String>(20);
		Cursor c = null;
		if(hasUsableDatabase())
		{
			c = mDatabase.rawQuery(InternalCacheHelper.DB_QUERY_GET_CREATED_ENTRIES, null);
			if(c != null)
			{
				while(c.moveToNext())
				{
					result.add(c.getString(c.getColumnIndex(InternalCacheHelper.DB_COLUMN_CREATED)));
				}
			}
			if(c != null)
			{
				c.close();
			}
		}
		return result;
	}
	
	private void removeEntries(String created)
	{
		if(hasUsableDatabase())
		{
			int count = mDatabase.delete(InternalCacheHelper.DB_TABLE_BUS_DATA, InternalCacheHelper.DB_QUERY_REMOVE_ENTRIES_WHERE, new String[]{created});
			Log.d(LogTags.SBH_InternalCache.name(), "removeEntries(" + created + ") removed " + count + " entries.");
		}
	}
	
	private boolean hasUsableDatabase()
	{
		boolean result = false;
		if(mDatabase != null)
		{
			if(mDatabase.isOpen())
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * A stale entry is deleted as a side effect. The cursor is closed after the try block, so it
	 * is closed on the exception path too.
	 */
	private boolean canUseCache(String code)
	{
		boolean result = false;
		Cursor c = null;
		try
		{
			if(hasUsableDatabase())
			{
				String[] params = {code};
				c = mDatabase.rawQuery(InternalCacheHelper.DB_QUERY_BUS_DATA, params);
				if(c != null)
				{
					if(c.moveToNext())
					{
						String created = c.getString(c.getColumnIndex(InternalCacheHelper.DB_COLUMN_CREATED));
						if(!CacheFile.isOld(created))
						{
							result = true;
						}
						else
						{
							deleteData(code);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			Log.d(LogTags.SBH_InternalCache.name(), "canUseCache had an exception: " + e.getMessage());
		}
		
		if(c != null)
		{
			c.close();
		}
		
		return result;
	}
	
	/**
	 * Returns null when there is no database, no row, or an exception.
	 */
	private String getData(String code)
	{
		String result = null;
		Cursor c = null;
		
		try
		{
			if(hasUsableDatabase())
			{
				String[] params = {code};
				c = mDatabase.rawQuery(InternalCacheHelper.DB_QUERY_BUS_DATA, params);
				if(c != null)
				{
					if(c.moveToNext())
					{
						result = c.getString(c.getColumnIndex(InternalCacheHelper.DB_COLUMN_CONTENT));
					}
				}
			}
		}
		catch(Exception e)
		{
			Log.d(LogTags.SBH_InternalCache.name(), "Couldn't retrieve data: " + e.getMessage());
		}
		
		if(c != null)
		{
			c.close();
		}
		
		return result;
	}
	
	private void deleteData(String code)
	{
		try
		{
			if(hasUsableDatabase())
			{
				mDatabase.delete(InternalCacheHelper.DB_TABLE_BUS_DATA, InternalCacheHelper.DB_COLUMN_NAME + "=?", new String[]{String.valueOf(code)});
			}
		}
		catch(Exception e)
		{
			Log.e(LogTags.SBH_InternalCache.name(), "Couldn't delete data: " + e.getMessage());
		}
	}
	
}
