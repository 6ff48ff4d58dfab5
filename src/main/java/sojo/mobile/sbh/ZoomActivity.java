/*
 * Shows a bitmap passed in as a byte array extra and lets the user zoom and pan it. One
 * DynamicZoomControl owns the ZoomState that the ImageZoomView is given, and the touch listener
 * and the zoom buttons all work through that control. Which touch listener is attached depends on
 * whether the device reports multitouch. onDestroy recycles the bitmap and drops the listener and
 * the state's observers.
 */
package sojo.mobile.sbh;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ZoomControls;

import sojo.mobile.sbh.views.zoom.DynamicZoomControl;
import sojo.mobile.sbh.views.zoom.ImageZoomView;
import sojo.mobile.sbh.views.zoom.LongPressZoomListener;
import sojo.mobile.sbh.views.zoom.PinchZoomListener;
import sojo.mobile.sbh.views.zoom.ZoomState;

public class ZoomActivity extends Activity {
	public final static String BITMAP = "sojo.mobile.sbh.Bitmap";

	private static final int MENU_ID_RESET = 0;

	private DynamicZoomControl mZoomControl;

	private ImageZoomView mZoomView;

	private LongPressZoomListener mZoomListener;

	private PinchZoomListener mPinchZoomListener;

	private Bitmap mBitmap;

	private ZoomControls mButtonZoomControls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoom_screen);

		// The control that manages the zoom and pan
		mZoomControl = new DynamicZoomControl();

		// The extra must be present; if it is missing, array is null and array.length throws.
		byte[] array = getIntent().getByteArrayExtra(BITMAP);

		mBitmap = BitmapFactory.decodeByteArray(array, 0, array.length);

		mZoomListener = new LongPressZoomListener(getApplicationContext());
		mZoomListener.setZoomControl(mZoomControl);

		// Create the pinch zoom listener
		mPinchZoomListener = new PinchZoomListener(getApplicationContext());
		mPinchZoomListener.setZoomControl(mZoomControl);

		// Setup the zoom view
		mZoomView = (ImageZoomView) findViewById(R.id.zoom_screen_zoomview);
		mZoomView.setZoomState(mZoomControl.getZoomState());
		mZoomView.setImage(mBitmap);
		// The aspect quotient is read from the view after it holds the image and is then handed to
		// the control.
		mZoomControl.setAspectQuotient(mZoomView.getAspectQuotient());

		// Starts centred, with both pan values at 0.5 and zoom at 1, before any input arrives.
		resetZoomState();

		if (getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)) {
			mZoomView.setOnTouchListener(mPinchZoomListener);
		} else {
			mZoomView.setOnTouchListener(mZoomListener);
		}

		mButtonZoomControls = (ZoomControls) findViewById(R.id.zoom_screen_zoom_controls);

		mButtonZoomControls.setOnZoomInClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZoomState state = mZoomControl.getZoomState();
				// The button uses factor 1.3 with the current pan values; zoom out uses 0.7, so
				// one press of each leaves 1.3 × 0.7 = 0.91 of the starting zoom, not the exact
				// value.
				mZoomControl.zoom(1.3f, state.getPanX(), state.getPanY());
			}
		});

		mButtonZoomControls.setOnZoomOutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZoomState state = mZoomControl.getZoomState();
				mZoomControl.zoom(0.7f, state.getPanX(), state.getPanY());
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// After recycling, the bitmap can no longer be drawn; the listener and observers are
		// removed in the same step.
		mBitmap.recycle();
		mZoomView.setOnTouchListener(null);
		mZoomControl.getZoomState().deleteObservers();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ID_RESET, 2, R.string.button_reset);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ID_RESET:
			resetZoomState();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void resetZoomState() {
		mZoomControl.getZoomState().setPanX(0.5f);
		mZoomControl.getZoomState().setPanY(0.5f);
		mZoomControl.getZoomState().setZoom(1f);
		// After the three setters, notifyObservers sends the reset state to the observers,
		// including the zoom view, as one update.
		mZoomControl.getZoomState().notifyObservers();
	}
}
