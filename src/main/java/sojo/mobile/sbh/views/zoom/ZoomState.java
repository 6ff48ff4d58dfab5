package sojo.mobile.sbh.views.zoom;

import java.util.Observable;

/**
 * The observable zoom and pan of an {@link ImageZoomView}. The pan is the point of the image shown
 * at the view's centre, from 0 to 1 on each axis (0.5, 0.5 is the middle of the image). A zoom of 1
 * shows the whole image fitted to the view.
 */
public class ZoomState extends Observable {

    private float mZoom = 1f;
    private float mPanX = 0.5f;
    private float mPanY = 0.5f;

    public float getZoom() {
        return mZoom;
    }

    public float getPanX() {
        return mPanX;
    }

    public float getPanY() {
        return mPanY;
    }

    /**
     * Each setter marks the state changed only when the value differs, so notifyObservers reaches
     * the observers once after any number of changes.
     */
    public void setZoom(float zoom) {
        if (zoom != mZoom) {
            mZoom = zoom;
            setChanged();
        }
    }

    public void setPanX(float panX) {
        if (panX != mPanX) {
            mPanX = panX;
            setChanged();
        }
    }

    public void setPanY(float panY) {
        if (panY != mPanY) {
            mPanY = panY;
            setChanged();
        }
    }

    /**
     * The part of the view's width the image covers at this zoom. An image relatively wider than
     * the view (aspect quotient above 1) fills the width at zoom 1; a narrower one fills the height.
     */
    public float getZoomX(float aspectQuotient) {
        return mZoom * Math.min(1f, aspectQuotient);
    }

    /**
     * The part of the view's height the image covers at this zoom.
     */
    public float getZoomY(float aspectQuotient) {
        return mZoom * Math.min(1f, 1f / aspectQuotient);
    }
}
