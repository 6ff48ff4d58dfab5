/*
 * Reads a whole file from the app's private storage into a String, decoding the bytes with the
 * platform default charset, the same one FileWriter encodes with; a missing file or a read error
 * is logged and yields null.
 */
package sojo.mobile.sbh.utilities.service.data.cache;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import sojo.mobile.sbh.utilities.LogTags;

public class FileReader
{
	private Context mContext;
	private final int BUFFER_SIZE = 2048;
	
	public FileReader(Context c)
	{
		mContext = c;
	}
	
	public String readFile(String name)
	{
		String s = null;
		
		try
		{
			FileInputStream fis = mContext.openFileInput(name);
			BufferedInputStream bis = new BufferedInputStream(fis, BUFFER_SIZE);
			
			// Bytes are gathered and decoded once, so a character split between two reads stays whole.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			int nBytes = 0;
			do
			{
				// read returns -1 only at the end of the stream, which ends the loop; a read of 0
				// bytes writes nothing and the loop keeps reading.
				nBytes = bis.read(buffer, 0, buffer.length);
				if(nBytes > 0)
				{
					bytes.write(buffer, 0, nBytes);
				}
				
			} while(nBytes >= 0);
			
			bis.close();
			s = bytes.toString();
		}
		catch (FileNotFoundException e)
		{
			Log.e(LogTags.SBH_FileReader.name(), e.getMessage());
		}
		catch (IOException e)
		{
			Log.e(LogTags.SBH_FileReader.name(), e.getMessage());
		}
		
		return s;
	}

}
