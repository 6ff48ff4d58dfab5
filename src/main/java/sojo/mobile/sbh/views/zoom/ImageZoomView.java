package sojo.mobile.sbh.views.zoom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

import sojo.mobile.sbh.R;

/**
 * Draws the part of a bitmap that a {@link ZoomState} selects, framed by a border, and redraws
 * whenever the state changes.
 */
public class ImageZoomView extends View implements Observer {

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mBorderPaint = new Paint();

    private final Rect mRectSrc = new Rect();
    private final Rect mRectDst = new Rect();

    private final AspectQuotient mAspectQuotient = new AspectQuotient();

    private Bitmap mBitmap;
    private ZoomState mState;

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ImageZoomView);
        mBorderPaint.setColor(attributes.getColor(R.styleable.ImageZoomView_borderColor, Color.GRAY));
        attributes.recycle();

        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Stops observing the previous state, if any, and draws with the new one from now on.
     */
    public void setZoomState(ZoomState state) {
        if (mState != null) {
            mState.deleteObserver(this);
        }
        mState = state;
        mState.addObserver(this);
        invalidate();
    }

    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
        updateAspectQuotient();
        invalidate();
    }

    /**
     * The same object for the life of the view; it changes value when the view's size or the image
     * changes.
     */
    public AspectQuotient getAspectQuotient() {
        return mAspectQuotient;
    }

    @Override
    public void update(Observable observable, Object data) {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateAspectQuotient();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || mState == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        final float aspectQuotient = mAspectQuotient.get();
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        final int bitmapWidth = mBitmap.getWidth();
        final int bitmapHeight = mBitmap.getHeight();

        // View pixels per bitmap pixel on each axis.
        final float scaleX = mState.getZoomX(aspectQuotient) * viewWidth / bitmapWidth;
        final float scaleY = mState.getZoomY(aspectQuotient) * viewHeight / bitmapHeight;

        // The bitmap area the whole view would show, centred on the pan point.
        mRectSrc.left = (int) (mState.getPanX() * bitmapWidth - viewWidth / (scaleX * 2));
        mRectSrc.top = (int) (mState.getPanY() * bitmapHeight - viewHeight / (scaleY * 2));
        mRectSrc.right = (int) (mRectSrc.left + viewWidth / scaleX);
        mRectSrc.bottom = (int) (mRectSrc.top + viewHeight / scaleY);
        mRectDst.set(0, 0, viewWidth, viewHeight);

        // Where that area reaches past the bitmap, the view shows the background instead.
        if (mRectSrc.left < 0) {
            mRectDst.left += -mRectSrc.left * scaleX;
            mRectSrc.left = 0;
        }
        if (mRectSrc.right > bitmapWidth) {
            mRectDst.right -= (mRectSrc.right - bitmapWidth) * scaleX;
            mRectSrc.right = bitmapWidth;
        }
        if (mRectSrc.top < 0) {
            mRectDst.top += -mRectSrc.top * scaleY;
            mRectSrc.top = 0;
        }
        if (mRectSrc.bottom > bitmapHeight) {
            mRectDst.bottom -= (mRectSrc.bottom - bitmapHeight) * scaleY;
            mRectSrc.bottom = bitmapHeight;
        }

        canvas.drawBitmap(mBitmap, mRectSrc, mRectDst, mBitmapPaint);
        canvas.drawRect(mRectDst, mBorderPaint);
    }

    private void updateAspectQuotient() {
        if (mBitmap != null) {
            mAspectQuotient.updateAspectQuotient(getWidth(), getHeight(), mBitmap.getWidth(), mBitmap.getHeight());
            mAspectQuotient.notifyObservers();
        }
    }
}
