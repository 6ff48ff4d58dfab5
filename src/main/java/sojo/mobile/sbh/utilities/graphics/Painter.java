package sojo.mobile.sbh.utilities.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Painter {
	public static void paintCircle(Canvas canvas, Rect clipRect, int circleRadius, Paint fillPaint, Paint outlinePaint) {
		// x is half the clip width, so right - x is the horizontal center; left 10, right 110
		// gives 60. y is the vertical center itself; top 10, bottom 50 gives 30.
		float x = 0.5f * (clipRect.right - clipRect.left),
			  y = 0.5f * (clipRect.bottom + clipRect.top);
		// Either paint may be null to skip it; the fill is drawn first so the outline lands on
		// top.
		if (fillPaint != null) {
			canvas.drawCircle(clipRect.right - x, y, circleRadius, fillPaint);
		}
		if (outlinePaint != null) {
			canvas.drawCircle(clipRect.right - x, y, circleRadius, outlinePaint);
		}
	}
	
	public static void paintCenteredText(Canvas canvas, Rect clipRect, String message, Paint paintStyle) {
		// Changes the alignment on the caller's Paint, and the change stays on that Paint.
		if (paintStyle.getTextAlign() != Paint.Align.CENTER) {
			paintStyle.setTextAlign(Paint.Align.CENTER);
		}
		float x = 0.5f * (clipRect.right - clipRect.left),
			  y = 0.5f * (clipRect.bottom + clipRect.top);
		// Make baseline for text reside in center height
		y += paintStyle.getTextSize() * 0.38f;
		canvas.drawText(message, clipRect.right - x, y, paintStyle);
	}

}
