package sojo.mobile.sbh.utilities.service.data;

import android.os.Environment;

/**
 * <p>
 * This is a subclass to a {@link java.io.File} which provides the information needed to write the
 * file to the external in the application specific cache.
 * </p>
 * <p>
 * The information where this class writes the files to, can be found inside {@link #getFullPath(String)}.
 * </p>
 * 
 */
public class File extends java.io.File {
	/**
	 * Changing this value breaks deserializing instances written with the current value.
	 */
	private static final long serialVersionUID = 957690560954131647L;

	private static final String APP_PACKAGE = "sojo.mobile.sbh";
	
	/**
	 * Throws a NullPointerException when external storage isn't writable, since getFullPath then
	 * returns null.
	 */
	public File(String pathname) {
		super(getFullPath(pathname));
	}
	
	/**
	 * For "img.png" this gives the external storage root followed by
	 * "/Android/data/sojo.mobile.sbh/cache/img.png".
	 */
	public static String getFullPath(String pathname) {
		String path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + APP_PACKAGE + "/cache/";
		java.io.File f = new java.io.File(path);
		
		// Stays null when external storage isn't writable, and the cache folder is then not
		// created.
		String file = null;
		if (externalWriteable()) {
			// Creates the cache folder and any missing parents, so later writes there have a
			// directory.
			f.mkdirs();
			// The name is appended without a separator, so it should be relative to the cache
			// folder.
			file = path + pathname;
		}
		
		return file;
	}
	
	/**
	 * True only when the storage state is MEDIA_MOUNTED.
	 */
	public static boolean externalWriteable() {
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    // We can read and write the media
		    mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    // We can only read the media
		    mExternalStorageAvailable = true;
		    mExternalStorageWriteable = false;
		} else {
		    // Something else has happened
		    mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		
		return (mExternalStorageAvailable && mExternalStorageWriteable);
	}
	
	/**
	 * True when the state is MEDIA_MOUNTED or MEDIA_MOUNTED_READ_ONLY.
	 */
	public static boolean externalReadable() {
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageAvailable = false;
		
		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    // We can read and write the media
		    mExternalStorageAvailable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    // We can only read the media
		    mExternalStorageAvailable = true;
		} else {
		    // Something else has happened
		    mExternalStorageAvailable = false;
		}
		
		return mExternalStorageAvailable;
	}
}
