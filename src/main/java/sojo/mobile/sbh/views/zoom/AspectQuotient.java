package sojo.mobile.sbh.views.zoom;

import java.util.Observable;

/**
 * The aspect ratio of the image divided by the aspect ratio of the view that shows it. It changes
 * with the view's size and the image, and tells its observers when it does.
 */
public class AspectQuotient extends Observable {

    /**
     * 1 until both a view size and an image are known.
     */
    private float mAspectQuotient = 1f;

    public float get() {
        return mAspectQuotient;
    }

    /**
     * For example a 400x300 image in a 200x300 view gives (400 / 300) / (200 / 300) = 2. A size of
     * zero on either side keeps the previous value.
     */
    public void updateAspectQuotient(float viewWidth, float viewHeight, float imageWidth, float imageHeight) {
        if (viewWidth > 0 && viewHeight > 0 && imageWidth > 0 && imageHeight > 0) {
            final float aspectQuotient = (imageWidth / imageHeight) / (viewWidth / viewHeight);
            if (aspectQuotient != mAspectQuotient) {
                mAspectQuotient = aspectQuotient;
                setChanged();
            }
        }
    }
}
