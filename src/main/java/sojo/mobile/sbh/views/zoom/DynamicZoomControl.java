package sojo.mobile.sbh.views.zoom;

import java.util.Observable;
import java.util.Observer;

/**
 * Changes a {@link ZoomState} on behalf of the zoom buttons and touch listeners: zooms about a
 * point of the image, pans, and keeps the pan within the image whenever the zoom or the aspect
 * quotient changes.
 */
public class DynamicZoomControl implements Observer {

    private static final float MIN_ZOOM = 0.5f;
    private static final float MAX_ZOOM = 16f;

    private final ZoomState mState = new ZoomState();

    private AspectQuotient mAspectQuotient;

    public ZoomState getZoomState() {
        return mState;
    }

    /**
     * The quotient is observed, so a view that changes size keeps its pan within the image.
     */
    public void setAspectQuotient(AspectQuotient aspectQuotient) {
        if (mAspectQuotient != null) {
            mAspectQuotient.deleteObserver(this);
        }
        mAspectQuotient = aspectQuotient;
        mAspectQuotient.addObserver(this);
        limitPan();
        mState.notifyObservers();
    }

    /**
     * Multiplies the zoom by f, keeping the image point (x, y) at the same place in the view. The
     * zoom stays between MIN_ZOOM and MAX_ZOOM.
     */
    public void zoom(float f, float x, float y) {
        final float oldZoom = mState.getZoom();
        final float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, oldZoom * f));
        final float scale = oldZoom / newZoom;

        mState.setZoom(newZoom);
        // The point's distance from the centre, in image units, shrinks by the same factor the
        // zoom grows.
        mState.setPanX(x - (x - mState.getPanX()) * scale);
        mState.setPanY(y - (y - mState.getPanY()) * scale);
        limitPan();
        mState.notifyObservers();
    }

    /**
     * Moves the pan by a part of the view's size; dx 0.5 moves it half a view to the right.
     */
    public void pan(float dx, float dy) {
        final float aspectQuotient = getAspectQuotient();
        mState.setPanX(mState.getPanX() + dx / mState.getZoomX(aspectQuotient));
        mState.setPanY(mState.getPanY() + dy / mState.getZoomY(aspectQuotient));
        limitPan();
        mState.notifyObservers();
    }

    @Override
    public void update(Observable observable, Object data) {
        limitPan();
        mState.notifyObservers();
    }

    private float getAspectQuotient() {
        return mAspectQuotient == null ? 1f : mAspectQuotient.get();
    }

    /**
     * An axis on which the image is larger than the view keeps the view inside the image; an axis
     * on which it is smaller keeps the image centred.
     */
    private void limitPan() {
        final float aspectQuotient = getAspectQuotient();
        mState.setPanX(limit(mState.getPanX(), mState.getZoomX(aspectQuotient)));
        mState.setPanY(limit(mState.getPanY(), mState.getZoomY(aspectQuotient)));
    }

    private static float limit(float pan, float zoom) {
        final float half = 0.5f / zoom;
        if (half >= 0.5f) {
            return 0.5f;
        }
        return Math.max(half, Math.min(1f - half, pan));
    }
}
