/*
 * Holds a BitmapDrawable array together with the DataServiceResult process and data type.
 */
package sojo.mobile.sbh.utilities.service;

import android.graphics.drawable.BitmapDrawable;

public class DataServiceImageListResult extends DataServiceResult {
	private final BitmapDrawable[] mBitmaps;
	
	public DataServiceImageListResult(Process process, DataType type, BitmapDrawable[] bitmaps) {
		super(process, type);
		mBitmaps = bitmaps;
	}
	
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public BitmapDrawable[] getBitmaps() {
		return mBitmaps;
	}
}
