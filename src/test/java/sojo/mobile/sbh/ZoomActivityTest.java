package sojo.mobile.sbh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoomActivityTest {

    private static final int NONE = 0;
    private static final int RED = 1;
    private static final int BLUE = 2;

    private ZoomActivity mActivity;
    private View mView;
    private int mWidth;
    private int mHeight;

    /**
     * Opens the zoom screen with the JPEG bytes of a 200x100 picture, red on the left half and blue
     * on the right, as the bus screen sends them.
     */
    @Before
    public void setUp() {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        new Canvas(picture).drawRect(0, 0, 100, 100, paint(Color.RED));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomActivity.class);
        intent.putExtra(ZoomActivity.BITMAP, jpeg.toByteArray());
        mActivity = Robolectric.buildActivity(ZoomActivity.class, intent).setup().visible().get();
        mView = mActivity.findViewById(R.id.zoom_screen_zoomview);
        mWidth = mView.getWidth();
        mHeight = mView.getHeight();
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /** The colour the view draws at a point: none, red or blue. */
    private int colourAt(float x, float y) {
        Bitmap drawn = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        mView.draw(new Canvas(drawn));
        int pixel = drawn.getPixel((int) x, (int) y);
        if (Color.alpha(pixel) < 128) {
            return NONE;
        }
        return Color.red(pixel) > Color.blue(pixel) ? RED : BLUE;
    }

    private void click(String button) {
        int id = mActivity.getResources().getIdentifier(button, "id", "android");
        mActivity.findViewById(R.id.zoom_screen_zoom_controls).findViewById(id).performClick();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        mView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void buttonsDragAndResetChangeWhatTheViewDraws() {
        // Zoom 1: the picture fills the width; its height, half the width, is centred.
        float imageHalfHeight = mWidth / 4f;
        float centreY = mHeight / 2f;
        assertEquals(RED, colourAt(mWidth * 0.25f, centreY));
        assertEquals(BLUE, colourAt(mWidth * 0.75f, centreY));
        assertEquals(NONE, colourAt(mWidth * 0.25f, centreY - imageHalfHeight * 1.2f));

        // Zoom in: 1.3 times as tall.
        click("zoomIn");
        assertEquals(RED, colourAt(mWidth * 0.25f, centreY - imageHalfHeight * 1.25f));
        assertEquals(NONE, colourAt(mWidth * 0.25f, centreY - imageHalfHeight * 1.35f));

        // A drag to the left shows more of the right side: the blue half reaches left of centre.
        assertEquals(RED, colourAt(mWidth * 0.45f, centreY));
        touch(MotionEvent.ACTION_DOWN, mWidth * 0.5f, centreY);
        touch(MotionEvent.ACTION_MOVE, mWidth * 0.4f, centreY);
        touch(MotionEvent.ACTION_UP, mWidth * 0.4f, centreY);
        assertEquals(BLUE, colourAt(mWidth * 0.45f, centreY));

        // Zoom out: 1.3 x 0.7 = 0.91, narrower than the view.
        click("zoomOut");
        assertEquals(NONE, colourAt(mWidth * 0.02f, centreY));
        assertEquals(NONE, colourAt(mWidth * 0.25f, centreY - imageHalfHeight * 0.95f));
        assertEquals(RED, colourAt(mWidth * 0.25f, centreY - imageHalfHeight * 0.85f));

        // Reset: zoom 1, centred again.
        shadowOf(mActivity).clickMenuItem(0);
        assertEquals(RED, colourAt(mWidth * 0.02f, centreY));
        assertEquals(RED, colourAt(mWidth * 0.45f, centreY));
        assertEquals(NONE, colourAt(mWidth * 0.25f, centreY - imageHalfHeight * 1.2f));
    }
}
