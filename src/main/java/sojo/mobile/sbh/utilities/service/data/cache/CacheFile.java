/*
 * Stamps a cache entry with the local hour it was made and decides from that stamp whether the
 * entry has expired; cached database rows are checked with the same static test.
 */
package sojo.mobile.sbh.utilities.service.data.cache;

import java.util.Calendar;

public class CacheFile
{
	public static final int CACHE_MAXIMUM_AGE = 4;
	private String mCreated;
	private String mName;
	
	public CacheFile(String name)
	{
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar months start at zero, hence the +1; the parts are not zero padded, and isOld
		// splits them back apart on the dashes.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		
		mCreated = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day) + "-" + String.valueOf(hour);
		mName = name;
	}
	
	public CacheFile(String name, String created)
	{
		mName = name;
		mCreated = created;
	}
	
	public String getCreated()
	{
		return mCreated;
	}
	
	public String getName()
	{
		return mName;
	}
	
	public boolean isOld()
	{
		return CacheFile.isOld(getCreated());
	}
	
	public static boolean isOld(CacheFile cf)
	{
		return CacheFile.isOld(cf.getCreated());
	}
	
	public static boolean isOld(String created)
	{
		boolean result = true;
		Calendar c = Calendar.getInstance();
		int yNow = c.get(Calendar.YEAR);
		int mNow = c.get(Calendar.MONTH) + 1;
		int dNow = c.get(Calendar.DAY_OF_MONTH);
		int hNow = c.get(Calendar.HOUR_OF_DAY);
		
		if(created.length() > 0)
		{
			String[] dateList = created.split("-");
			int year = Integer.parseInt(dateList[0]);
			int month = Integer.parseInt(dateList[1]);
			int day = Integer.parseInt(dateList[2]);
			int hour = Integer.parseInt(dateList[3]);
			
			// First check if the year, month, and day are the same
			if(year == yNow && month == mNow && day == dNow)
			{
				// On the same day an entry is old once CACHE_MAXIMUM_AGE hours have passed, so one
				// made at hour 10 is fresh at 13 and old at 14; any other day, or an empty stamp,
				// counts as old.
				result = (hNow - hour) >= CACHE_MAXIMUM_AGE;
			}
		}
		
		return result;
	}
	
	@Override
	public String toString()
	{
		return mName + ", " + mCreated;
	}

}
