package sojo.mobile.sbh.utilities.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageModifier {
	
	/**
	 * resize()
	 * @param bitmapToResize the Bitmap to scale
	 * @param factor the scale factor applied to both width and height
	 * @return a Bitmap object
	 */
	public static Bitmap resize(Bitmap bitmapToResize, float factor) {
		int width = bitmapToResize.getWidth();
		int height = bitmapToResize.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(factor, factor);
		// Scales the whole bitmap with filtering on; factor 0.5 turns a 200x100 bitmap into
		// 100x50.
		Bitmap newBitmap = Bitmap.createBitmap(bitmapToResize, 0, 0, width, height, matrix, true);
		return newBitmap;
	}
}
