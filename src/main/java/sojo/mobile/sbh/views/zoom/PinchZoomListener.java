package sojo.mobile.sbh.views.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener for multitouch screens: one finger drags the image, two fingers pinch to zoom
 * about the point at the view's centre.
 */
public class PinchZoomListener implements View.OnTouchListener {

    private final int mTouchSlop;

    private DynamicZoomControl mZoomControl;

    private float mX;
    private float mY;
    /**
     * Distance between the two fingers at the last event, or 0 while fewer than two are down.
     */
    private float mDistance;
    private boolean mDragging;

    public PinchZoomListener(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setZoomControl(DynamicZoomControl control) {
        mZoomControl = control;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mX = event.getX();
                mY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mDistance = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    final float distance = distance(event);
                    if (mDistance > 0 && distance > 0) {
                        final ZoomState state = mZoomControl.getZoomState();
                        mZoomControl.zoom(distance / mDistance, state.getPanX(), state.getPanY());
                    }
                    mDistance = distance;
                } else {
                    final float dx = event.getX() - mX;
                    final float dy = event.getY() - mY;
                    if (mDragging || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                        // Dragging the image right shows more of its left side.
                        mZoomControl.pan(-dx / v.getWidth(), -dy / v.getHeight());
                        mX = event.getX();
                        mY = event.getY();
                        mDragging = true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left down takes over the drag from where it is now.
                final int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mX = event.getX(remaining);
                mY = event.getY(remaining);
                mDistance = 0;
                break;
            default:
                mDistance = 0;
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        final float dx = event.getX(0) - event.getX(1);
        final float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
