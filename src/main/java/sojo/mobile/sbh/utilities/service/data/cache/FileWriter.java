/*
 * Writes or appends a String to a file in the app's private storage, encoding it with the platform
 * default charset that FileReader decodes with. Each call opens, writes and closes its own stream,
 * and reports success as a boolean, logging failures instead of throwing them.
 */
package sojo.mobile.sbh.utilities.service.data.cache;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;

import sojo.mobile.sbh.utilities.LogTags;

class FileWriter
{
	private Context mContext;
	private final int BUFFER_SIZE = 4096;
	
	public FileWriter(Context c)
	{
		mContext = c;
	}
	
	public boolean writeFile(String name, String content)
	{
		boolean result = false;
		
		try
		{
			// MODE_PRIVATE replaces any earlier content of the file, whereas appendFile's
			// MODE_APPEND adds to its end.
			FileOutputStream fos = mContext.openFileOutput(name, Context.MODE_PRIVATE);
			BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER_SIZE);
			try
			{
				bos.write(content.getBytes());
			}
			finally
			{
				// close flushes the buffer, so true is returned only after the bytes were handed to
				// the file. It also runs when the write fails.
				bos.close();
			}
			result = true;
		}
		catch (FileNotFoundException e)
		{
			Log.e(LogTags.SBH_FileWriter.name(), e.getMessage());
		}
		catch (IOException e)
		{
			Log.e(LogTags.SBH_FileWriter.name(), e.getMessage());
		}
		
		return result;
		
	}
	
	public boolean writeFile(String name, JSONArray content)
	{
		// The array is stored as its compact JSON text.
		return writeFile(name, content.toString());
	}
	
	public boolean appendFile(String name, String content)
	{
		boolean result = false;
		
		try
		{
			FileOutputStream fos = mContext.openFileOutput(name, Context.MODE_APPEND);
			BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER_SIZE);
			try
			{
				bos.write(content.getBytes());
			}
			finally
			{
				// As in writeFile, closing flushes the buffer before success is reported.
				bos.close();
			}
			result = true;
		}
		catch (FileNotFoundException e)
		{
			Log.e(LogTags.SBH_FileWriter.name(), e.getMessage());
		}
		catch (IOException e)
		{
			Log.e(LogTags.SBH_FileWriter.name(), e.getMessage());
		}
		
		return result;
		
	}	
}
