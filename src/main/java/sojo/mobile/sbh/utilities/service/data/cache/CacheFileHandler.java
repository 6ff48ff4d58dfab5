/*
 * Reads, writes, appends and deletes app-private files named after a CacheFile by handing the name
 * to FileReader or FileWriter; the three changing calls are synchronized on the handler, while
 * reading is not.
 */
package sojo.mobile.sbh.utilities.service.data.cache;

import android.content.Context;

class CacheFileHandler
{
	private Context mContext;
	private FileReader mReader;
	private FileWriter mWriter;
	
	public CacheFileHandler(Context c)
	{
		mContext = c;
		mWriter = new FileWriter(c);
		mReader = new FileReader(c);
	}
	
	public String readCacheFile(CacheFile cf)
	{
		return mReader.readFile(cf.getName());
	}

	public synchronized boolean writeCacheFile(CacheFile cf, String data)
	{
		return mWriter.writeFile(cf.getName(), data);
	}
	
	public synchronized boolean appendCacheFile(CacheFile cf, String data)
	{
		return mWriter.appendFile(cf.getName(), data);
	}
	
	public synchronized boolean removeCacheFile(CacheFile cf)
	{
		return mContext.deleteFile(cf.getName());
	}
}
