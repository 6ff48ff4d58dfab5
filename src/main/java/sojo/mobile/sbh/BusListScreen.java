package sojo.mobile.sbh;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import sojo.mobile.sbh.adapterhandling.BusAdapter;
import sojo.mobile.sbh.lists.BusList;
import sojo.mobile.sbh.lists.ListType;
import sojo.mobile.sbh.objects.vehicle.SlimBus;
import sojo.mobile.sbh.utilities.service.DataService;
import sojo.mobile.sbh.utilities.service.DataType;
import sojo.mobile.sbh.utilities.service.Process;

/*
 * This is the BusListscreen. It shows a list of Busses, represented on the GUI with the BusAdapter class,
 * consuming data through the DataService class. This is all regulated by the various private and overridden methods
 * such as getNextListPart or getImages.
 */

public class BusListScreen extends SBHListActivity implements
		AdapterView.OnItemClickListener {

	/* *** Changeable variables *** */
	private final int MAX_ROWS = 200; // The maximum size of all your lists.
	/**
	 * Rows asked for per request. With 192 rows loaded the next request is 192 to 200, clamped by
	 * MAX_ROWS.
	 */
	private final int LIST_LOAD_AMOUNT = 12; // The amount of data that is
												// downloaded and then presented
												// to the gui.
	/* *** End of changeables *** */

	// Constants
	public static final String LIST_TO_SHOW = "ListToShow";
	private static final String EXTRA_PROG_MESSAGE_EMPTY = "sojo.mobile.sbh.ProgMessageEmpty";
	private static final String EXTRA_PROG_BAR_EMPTY_VISIBILITY = "sojo.mobile.sbh.ProgBarVisibilityEmpty";
	private static final String EXTRA_LIST_TYPE = "sojo.mobile.sbh.ListType";
	private static final String EXTRA_CURRENT_ROW = "sojo.mobile.sbh.CurrentRow";
	private static final String EXTRA_LAST_IMAGE = "sojo.mobile.sbh.LastImage";

	// Fields
	private int mCurrentRow = 0;
	private int mLastImageRetrieved = 0;

	// View fields
	private TextView txtProgMessageEmpty;
	private ProgressBar progBarEmpty;

	// Private Variables
	private int activeListType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreate(savedInstanceState, R.layout.list_screen);

		// Find Views:
		findViews();

		getListView().setOnItemClickListener(this);

		Intent intent = getIntent();
		// NONE when no list type was passed; the subtitle is then cleared.
		activeListType = intent.getIntExtra(LIST_TO_SHOW, ListType.NONE);

		getAnalyticsTracker().trackPageView("/BusListScreen");
		getAnalyticsTracker().trackEvent("List", "Type",
				String.valueOf(activeListType), 20);

		// Set Subtitle Right
		setSubTitleText(activeListType);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(EXTRA_LIST_TYPE, this.activeListType);
		outState.putString(EXTRA_PROG_MESSAGE_EMPTY, txtProgMessageEmpty
				.getText().toString());
		outState.putInt(EXTRA_PROG_BAR_EMPTY_VISIBILITY, progBarEmpty
				.getVisibility());
		outState.putInt(EXTRA_CURRENT_ROW, mCurrentRow);
		outState.putInt(EXTRA_LAST_IMAGE, mLastImageRetrieved);
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		this.activeListType = state.getInt(EXTRA_LIST_TYPE, ListType.NONE);
		this.mCurrentRow = state.getInt(EXTRA_CURRENT_ROW, 0);
		this.mLastImageRetrieved = state.getInt(EXTRA_LAST_IMAGE);
		String progMessageEmpty = state.getString(EXTRA_PROG_MESSAGE_EMPTY);
		int progBarVisiblityEmpty = state.getInt(
				EXTRA_PROG_BAR_EMPTY_VISIBILITY, ProgressBar.VISIBLE);
		setEmptyProgressMessage(progBarVisiblityEmpty, progMessageEmpty);
	}

	@Override
	protected int getContractId() {
		// Gives each list type its own contract id; a missing type (NONE) yields 12852.
		return activeListType + 12853;
	}

	@Override
	protected void onCollectData(DataService dataService, int contractId) {
		// No adapter means nothing is loaded yet, so the first 12 rows are fetched. Otherwise rows
		// already exist and only their images are requested.
		if (getListAdapter() == null) {
			setEmptyProgressMessage(ProgressBar.VISIBLE,
					getString(R.string.loading_fetch_list));
			getDataService().downloadPartialBusList(contractId, activeListType,
					0, LIST_LOAD_AMOUNT);
		} else {
			getImages();
		}
	}

	@Override
	protected void onRetryCollectData(DataService dataService, int contractId) {
		Process faultingProcess = getFaultingProcess();
		// A retry repeats whichever step failed: the list download or the image download.
		if (faultingProcess == Process.DOWNLOAD_LIST) {
			getNextListPart();
		} else {
			getImages();
		}
	}

	@Override
	protected void onCancelCollectData() {
		// With no rows the error shows in the empty view; otherwise only the title spinner stops.
		if (getListAdapter() == null) {
			setEmptyProgressMessage(ProgressBar.INVISIBLE,
					getString(R.string.error_fetch_list));
		} else {
			setTitleProgressBarVisibility(ProgressBar.INVISIBLE);
		}
		hideFooter();
	}

	private void getNextListPart() {
		if (getListAdapter() == null) {
			// First part has to be downloaded.
			if (getDataService() != null) {
				getDataService().downloadPartialBusList(getContractId(),
						activeListType, 0, LIST_LOAD_AMOUNT);
			}
		} else {
			// List is not new, so parts can be loaded with the correct start-
			// and endIndex.
			int count = getListAdapter().getCount();

			// Paging stops at MAX_ROWS. The next part starts at the current row count, so no
			// loaded row is fetched twice.
			if (count < MAX_ROWS) {
				mCurrentRow = count;
				int lastRow = mCurrentRow + LIST_LOAD_AMOUNT;

				if (lastRow > MAX_ROWS) {
					lastRow = MAX_ROWS;
				}
				showFooter();
				if (getDataService() != null) {
					getDataService().downloadPartialBusList(getContractId(),
							activeListType, mCurrentRow, lastRow);
				}
			}
		}
	}

	/**
	 * Finds the first row that has an image but no drawable, then asks for every row from there to
	 * the end in one batch. Returns true whenever such a row exists, even if the request was not
	 * accepted.
	 */
	private boolean getImages() {
		boolean alreadyRunning = false;
		BusAdapter adapter = (BusAdapter) getListAdapter();
		ArrayList<SlimBus> internalList = getSlimBusses();
		int count = internalList.size();

		for (int i = 0; i < count; i++) {
			if (internalList.get(i).hasImage()
					&& adapter.getItem(i).getDrawable() == null) {
				/*
				 * Download the images from the first missing one to the end
				 * of the list.
				 */
				int imageAmount = count - i;
				// With 12 rows and the first missing image at 5, the batch holds 7 rows, 5 to 11.
				SlimBus[] sbhImages = new SlimBus[imageAmount];

				for (int a = 0; a < imageAmount; a++) {
					sbhImages[a] = internalList.get(a + i);
				}
				if (getDataService().downloadImages(this.getContractId(),
						sbhImages, THUMB_IMAGE_SIZE, true)) {
					// Base offset for incoming images: progress 2 in this batch maps to row i + 2.
					mLastImageRetrieved = i;
					// Image request was issued, display progress bar
					setTitleProgressBarVisibility(ProgressBar.VISIBLE);
				}
				// Set even when the request is refused, so the title spinner is not hidden then.
				alreadyRunning = true;
				break;
			}
		}
		/*
		 * Anything running to display images? if not we are done, hide the
		 * progress bar.
		 */
		if (!alreadyRunning) {
			setTitleProgressBarVisibility(ProgressBar.INVISIBLE);
		}

		return alreadyRunning;
	}

	private void setSubTitleText(int listType) {
		switch (listType) {
		case ListType.TOP:
			setSubTitle(getString(R.string.top_25));
			break;
		case ListType.NEW_REGISTRATION:
			setSubTitle(getString(R.string.new_registrations));
			break;
		case ListType.UNREGISTRATION:
			setSubTitle(getString(R.string.unregistrations));
			break;
		case ListType.UPDATES:
			setSubTitle(getString(R.string.updates));
			break;
		case ListType.OWNER_CHANGES:
			setSubTitle(getString(R.string.owner_changes));
			break;
		default:
			setSubTitle(null);
		}
	}

	private void setEmptyProgressMessage(int progBarVisibility, String message) {
		// Progress bar:
		if (progBarEmpty.getVisibility() != progBarVisibility) {
			progBarEmpty.setVisibility(progBarVisibility);
		}

		// Message:
		txtProgMessageEmpty.setText(message);
	}

	private void findViews() {
		txtProgMessageEmpty = (TextView) findViewById(R.id.list_screen_empty_prog_message);
		progBarEmpty = (ProgressBar) findViewById(R.id.list_screen_empty_prog_bar);
	}

	@Override
	public void onServiceFinished(DataType result, Object extra) {
		switch (result) {
		case BUSLIST:
			BusList list = (BusList) extra;
			applyList(list);
			hideFooter();
			setEmptyProgressMessage(ProgressBar.INVISIBLE, "");
			// The new rows may have images, so those downloads start once the list is applied.
			getImages();
			break;
		case NOTIFICATION:
			setTitleProgressBarVisibility(ProgressBar.INVISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPartialWorkFinished(int progress, DataType result, Object extra) {
		if (result == DataType.IMAGE) {
			// progress is the index within the batch, so the base offset turns it into a row
			// position.
			applyImage(mLastImageRetrieved + progress,
					(BitmapDrawable) extra);
		}
	}

	@Override
	public void onLastItemReached(BusAdapter adapter, int currentIndex) {
		// Reaching the last row loads the next part of the list.
		getNextListPart();
	}
}
