/*
 * Holds a single BitmapDrawable, fixed at construction, together with the process and data type
 * kept by DataServiceResult.
 */
package sojo.mobile.sbh.utilities.service;

import android.graphics.drawable.BitmapDrawable;

public class DataServiceImageResult extends DataServiceResult {
	private final BitmapDrawable mBitmap;
	
	public DataServiceImageResult(Process process, DataType type, BitmapDrawable bitmap) {
		super(process, type);
		mBitmap = bitmap;
	}
	
	public BitmapDrawable getBitmap() {
		return mBitmap;
	}
}
