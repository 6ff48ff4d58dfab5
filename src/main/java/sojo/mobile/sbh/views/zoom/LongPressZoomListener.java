/*
 * Turns the touches of one finger into calls on the DynamicZoomControl, which must be set before
 * the first move arrives. A down posts a delayed runnable; if it runs before the finger has left
 * the touch slop, the mode becomes ZOOM and vertical movement zooms about the current pan point.
 * Moving past the slop first cancels the runnable and switches to PAN. Any other action, such as
 * up or cancel, removes the runnable and resets the mode, so each gesture starts undecided.
 */
package sojo.mobile.sbh.views.zoom;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener for single touch screens: a drag pans the image; a long press and then a vertical
 * drag zooms, up to zoom in and down to zoom out.
 */
public class LongPressZoomListener implements View.OnTouchListener {

    private enum Mode {
        UNDEFINED, PAN, ZOOM
    }

    /**
     * Dragging a whole view height zooms by this factor.
     */
    private static final float ZOOM_PER_HEIGHT = 20f;

    private final int mTouchSlop;

    private DynamicZoomControl mZoomControl;

    /**
     * Kept across events; only the default branch puts it back to UNDEFINED.
     */
    private Mode mMode = Mode.UNDEFINED;
    /**
     * Where the finger went down; the slop test measures from here, so several small moves add up.
     */
    private float mDownX;
    private float mDownY;
    private float mX;
    private float mY;

    private View mView;

    /**
     * Only switches the mode; zooming happens on the moves that follow.
     */
    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            mMode = Mode.ZOOM;
            mView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    };

    public LongPressZoomListener(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setZoomControl(DynamicZoomControl control) {
        mZoomControl = control;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mView = v;
                v.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                mDownX = mX = x;
                mDownY = mY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each delta is a fraction of the view's size, for example 100 px up in a 1000 px
                // tall view gives dy -0.1.
                final float dx = (x - mX) / v.getWidth();
                final float dy = (y - mY) / v.getHeight();
                if (mMode == Mode.ZOOM) {
                    final ZoomState state = mZoomControl.getZoomState();
                    // With dy -0.1 the factor is 20^0.1, about 1.35, so dragging up zooms in.
                    // Zooming about the pan point leaves the pan where it was before limiting.
                    mZoomControl.zoom((float) Math.pow(ZOOM_PER_HEIGHT, -dy), state.getPanX(), state.getPanY());
                } else if (mMode == Mode.PAN) {
                    mZoomControl.pan(-dx, -dy);
                } else if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
                    // Moving before the long press fires makes this a drag.
                    v.removeCallbacks(mLongPressRunnable);
                    mMode = Mode.PAN;
                    mZoomControl.pan(-dx, -dy);
                }
                // Updated in every mode, so the first pan after the slop moves by only the last
                // event's delta, not the whole distance from the down.
                mX = x;
                mY = y;
                break;
            default:
                v.removeCallbacks(mLongPressRunnable);
                mMode = Mode.UNDEFINED;
                break;
        }
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }
}
