package sojo.mobile.sbh;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import sojo.mobile.sbh.adapterhandling.BusAdapter;
import sojo.mobile.sbh.lists.BusList;
import sojo.mobile.sbh.objects.vehicle.SlimBus;
import sojo.mobile.sbh.utilities.SearchTextQualifier;
import sojo.mobile.sbh.utilities.messages.MessageUser;
import sojo.mobile.sbh.utilities.messages.SBHAbstractDialog;
import sojo.mobile.sbh.utilities.service.DataService;
import sojo.mobile.sbh.utilities.service.DataType;
import sojo.mobile.sbh.utilities.service.Process;

/**
 * Lists search hits in pages of LIST_LOAD_AMOUNT rows, up to MAX_ROWS. It first asks for the hit
 * count, then for the first page, and then for images of the rows shown.
 */
public class SearchResultScreen extends SBHListActivity {
	// Used for saving the instance state
	private static final String EXTRA_AMOUNT_OF_ROWS = "sojo.mobile.sbh.AmountOfRows";
	private static final String EXTRA_CURRENT_ROW = "sojo.mobile.sbh.CurrentRow";
	private static final String EXTRA_LAST_IMAGE = "sojo.mobile.sbh.LastImage";

	/**
	 * Dialog tag that OnDialogClick matches to handle the invalid search text dialog.
	 */
	private static final int LENGTH_INVALID_DIALOG = 8;

	public static final String SEARCH_TEXT = "query";

	// How many rows the user can scroll
	private final int MAX_ROWS = 200;

	/**
	 * Page size used for the first request and for every later page request.
	 */
	private final int LIST_LOAD_AMOUNT = 12;

	private String mSearchText;

	private int mCurrentRow = 0;

	private int mLastImageRetrieved = 0;

	private ProgressBar progBarEmpty;
	private TextView txtProgressMessageEmpty;

	/**
	 * -1 means the hit count is not known yet, so onCollectData asks for the count before any
	 * rows.
	 */
	private int mAmountOfRows = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.list_screen);

		findViews();

		getListView().setOnItemClickListener(this);

		// fetch the search query and update the view
		handleIntent(getIntent());

		getAnalyticsTracker().trackPageView("/SearchResultScreen");
	}

	/**
	 * when a new intent comes we create a new search
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		// The new query has to be in mSearchText before resetSearch starts collecting data for it.
		handleIntent(intent);
		resetSearch();
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);

		// Any value other than -1 makes onCollectData skip the count request and go to rows or
		// images.
		mAmountOfRows = state.getInt(EXTRA_AMOUNT_OF_ROWS);
		mCurrentRow = state.getInt(EXTRA_CURRENT_ROW, 0);
		mSearchText = state.getString(SearchManager.QUERY);
		mLastImageRetrieved = state.getInt(EXTRA_LAST_IMAGE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(EXTRA_AMOUNT_OF_ROWS, mAmountOfRows);
		outState.putInt(EXTRA_CURRENT_ROW, mCurrentRow);
		outState.putString(SearchManager.QUERY, mSearchText);
		outState.putInt(EXTRA_LAST_IMAGE, mLastImageRetrieved);
	}

	// Do all thing that are needed for a new search
	private void resetSearch() {
		super.resetData();

		setEmptyProgressMessage(View.VISIBLE, getString(R.string.loading));
		setTitleProgressBarVisibility(View.INVISIBLE);

		// Forces the next collect to request the hit count again, so the new query is counted.
		mAmountOfRows = -1;
		recallOnCollectData();
	}

	private void handleIntent(Intent intent) {
		if (intent.hasExtra(SearchManager.QUERY)) {
			mSearchText = intent.getStringExtra(SearchManager.QUERY);

			// The text is adjusted before the length check, so both the check and the stored
			// suggestion see the adjusted text.
			mSearchText = SearchTextQualifier
					.searchTextManipulation(mSearchText);
		} else {
			mSearchText = "";
		}

		if (SearchTextQualifier.searchTextLengthValid(mSearchText)) {
			SBHSuggestionProvider.addQuery(this, mSearchText);

			setSubTitle(mSearchText);
		} else {
			// No valid query: nothing is searched for.
			mSearchText = null;
			setEmptyProgressMessage(View.INVISIBLE,
					getString(R.string.empty_list));

			SBHAbstractDialog dialog = requestDialog(LENGTH_INVALID_DIALOG,
					getString(R.string.empty_search_text), null,
					getString(R.string.button_ok), null, false);
			dialog.show();
		}
	}

	private void setEmptyProgressMessage(int progVisibility, String message) {
		txtProgressMessageEmpty.setText(message);
		// The message is always set, but visibility changes only when it differs.
		if (progBarEmpty.getVisibility() != progVisibility) {
			progBarEmpty.setVisibility(progVisibility);
		}
	}

	// Fetch the data
	private void getData() {
		if (mSearchText != null) {
			getDataService().search(getContractId(), mSearchText, 0,
					LIST_LOAD_AMOUNT);
		}
	}

	// Fetch images for data
	private boolean getImages() {
		boolean result = false;
		BusAdapter adapter = (BusAdapter) getListAdapter();
		ArrayList<SlimBus> internalList = getSlimBusses();
		int count = internalList.size();
		for (int i = 0; i < count; i++) {
			if (internalList.get(i).hasImage()
					&& adapter.getItem(i).getDrawable() == null) {
				// The batch runs from the first missing image to the end of the list. With 20 rows
				// and the first gap at row 5, it holds 15 busses.
				int lastImageRetrieved = i;

				SlimBus[] busses = new SlimBus[count - lastImageRetrieved];
				for (int j = 0; j < busses.length; j++) {
					busses[j] = internalList.get(j + lastImageRetrieved);
				}
				if (getDataService().downloadImages(getContractId(), busses,
						THUMB_IMAGE_SIZE, true)) {
					// Partial results count from the batch start, so this offset maps them back to
					// list rows.
					mLastImageRetrieved = lastImageRetrieved;

					setTitleProgressBarVisibility(View.VISIBLE);
				}
				// Set result to true in order to tell the caller that we are
				// done
				result = true;

				// Break out of the loop
				break;
			}
		}

		// if there are no images to display we get here and hide the
		// "in progress" spinner.
		if (!result) {
			// Nothing is left to download, so the title spinner is hidden.
			setTitleProgressBarVisibility(View.INVISIBLE);
		}

		return result;
	}

	private void findViews() {
		txtProgressMessageEmpty = (TextView) findViewById(R.id.list_screen_empty_prog_message);
		progBarEmpty = (ProgressBar) findViewById(R.id.list_screen_empty_prog_bar);
	}

	@Override
	public void onLastItemReached(BusAdapter adapter, int currentIndex) {
		int count = getListAdapter().getCount();

		// Pages are requested only while fewer rows are shown than the capped total. With 12 rows
		// shown and a total of 30, rows 12 to 24 are requested.
		if (count < mAmountOfRows) {
			// Kept so it can be saved with the instance state.
			mCurrentRow = count;
			int lastRow = count + LIST_LOAD_AMOUNT;

			if (lastRow > mAmountOfRows) {
				lastRow = mAmountOfRows;
			}
			showFooter();
			getDataService().search(getContractId(), mSearchText, count,
					lastRow);
		}
	}

	@Override
	public void onServiceFinished(DataType type, Object result) {
		if (type == DataType.BUSLIST) {
			// Set busses from the new resultset
			BusList list = (BusList) result;
			applyList(list);
			hideFooter();

			if (list.getListCount() > 0) {
				// Start downloading images
				getImages();
			} else {
				setEmptyProgressMessage(View.INVISIBLE,
						getString(R.string.empty_search_list));
			}
		} else if (type == DataType.NOTIFICATION) {
			// Start next batch of images
			getImages();
		} else if (type == DataType.INTEGER) {
			// The row count from searchAmountOfRows is capped. A count of 350 becomes 200.
			mAmountOfRows = (Integer) result;

			if (mAmountOfRows > MAX_ROWS) {
				mAmountOfRows = MAX_ROWS;
			}

			// With no hits, no row request is made.
			if (mAmountOfRows > 0) {
				getData();
			} else {
				setEmptyProgressMessage(View.INVISIBLE,
						getString(R.string.empty_search_list));
			}
		}
	}

	@Override
	public void onPartialWorkFinished(int progress, DataType type, Object result) {
		if (type == DataType.IMAGE) {
			// progress is relative to the batch start. With an offset of 5, progress 3 goes to row
			// 8.
			applyImage(mLastImageRetrieved + progress,
					(BitmapDrawable) result);
		}
	}

	@Override
	public boolean OnDialogClick(SBHAbstractDialog dialog, int buttonType) {
		// The base class handles the dialog first. Only when it declines is the invalid text
		// dialog handled here.
		boolean handled = super.OnDialogClick(dialog, buttonType);
		if (handled == false) {
			switch (dialog.getDialogTag()) {
			case LENGTH_INVALID_DIALOG:
				dismissDialog();
				setEmptyProgressMessage(View.INVISIBLE,
						getString(R.string.empty_search_list));
				break;
			}
		}
		return handled;
	}

	@Override
	protected int getContractId() {
		return 8211;
	}

	@Override
	protected void onCollectData(DataService dataService, int contractId) {
		if (mSearchText != null) {
			// The three stages are: count unknown, so count first; no adapter yet, so fetch the
			// first page; otherwise only images are missing.
			if (mAmountOfRows == -1) {
				dataService.searchAmountOfRows(contractId, mSearchText);
			} else {
				// If the list adapter is empty we want to collect a new result
				// list
				if (getListAdapter() == null) {
					dataService.search(contractId, mSearchText, 0,
							LIST_LOAD_AMOUNT);
				}
				// We have all the info thus no new list is needed so we want
				// images.
				else {
					getImages();
				}
			}
		}
	}

	@Override
	protected void onRetryCollectData(DataService dataService, int contractId) {
		if (mSearchText != null) {
			Process faultingProcess = getFaultingProcess();
			// A retry repeats whichever step failed: the hit count, a page of rows or the images.
			if (faultingProcess == Process.DOWNLOAD_SEARCH_AMOUNT_OF_ROWS) {
				dataService.searchAmountOfRows(contractId, mSearchText);
			}
			// If the list adapter is empty we want to collect a new result list
			else if (getListAdapter() == null) {
				dataService.search(contractId, mSearchText, 0, LIST_LOAD_AMOUNT);
			}
			// A later page failed, so the same next page is asked for again.
			else if (faultingProcess == Process.DOWNLOAD_SEARCH) {
				onLastItemReached((BusAdapter) getListAdapter(), getListAdapter().getCount() - 1);
			}
			// We have all the info thus no new list is needed so we want
			// images.
			else {
				getImages();
			}
		} else {
			// A retry without any query cannot continue, so the data is cleared and the user is
			// asked to search again.
			resetData();

			Toast toast = MessageUser.toast(this,
					getString(R.string.error_search_try_again),
					Toast.LENGTH_LONG);
			toast.show();
		}
	}

	@Override
	protected void onCancelCollectData() {
		// With no list the error goes into the empty view. Otherwise the rows stay and only the
		// title spinner stops.
		if (getListAdapter() == null) {
			// no data in list
			setEmptyProgressMessage(View.INVISIBLE,
					getString(R.string.error_fetch_list));
		} else {
			setTitleProgressBarVisibility(View.INVISIBLE);
		}

		hideFooter();
	}
}
