/*
 * Shows technical data entries handed over by the launching screen as a parcelable extra, one
 * inflated table row per entry. onCreate reads the intent and passes the data to displayOnGUI,
 * which inflates each row and fills its cells through setTextInRowTextView by view id. Nothing is
 * fetched from the data service, so the result callbacks and the collect, retry and cancel hooks
 * do nothing.
 */
package sojo.mobile.sbh;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import sojo.mobile.sbh.objects.vehicle.TechnicalData;
import sojo.mobile.sbh.objects.vehicle.TechnicalDataItem;
import sojo.mobile.sbh.utilities.Formatter;
import sojo.mobile.sbh.utilities.service.DataService;
import sojo.mobile.sbh.utilities.service.DataType;

public class TechnicalDataScreen extends SBHActivity {
	private TableLayout table;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.technicaldata_screen);

		// The table must be looked up before displayOnGUI runs, because every row is added to it.
		table = (TableLayout) findViewById(R.id.technicaldata_screen_table);

		Intent intent = getIntent();

		// Without this extra no rows are added and the table stays empty; no message is shown.
		if (intent.hasExtra(BusScreen.TECHNICAL_DATA)) {
			TechnicalData techData = intent
					.getParcelableExtra(BusScreen.TECHNICAL_DATA);

			displayOnGUI(techData);
		}

		if (intent.hasExtra(BusScreen.REG_NR)) {
			String regNr = intent
					.getStringExtra(BusScreen.REG_NR);

			if (regNr.length() < 1) {
				regNr = getString(R.string.unknown_regnr); // If regNr is empty
															// but set, show
															// this text
			}
		}

		getAnalyticsTracker().trackPageView("/TechnicalDataScreen");
	}

	private void displayOnGUI(TechnicalData techData) {
		// An entry count of zero skips the loop, so no rows are added.
		int items = techData.getListCount();

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < items; i++) {
			// Inflating with the table as parent and attachToRoot false gives the row the table's
			// layout parameters without attaching it; the row is added only after all its cells
			// are filled.
			TableRow row = (TableRow) layoutInflater.inflate(
					R.layout.technicaldata_view, table, false);

			TechnicalDataItem techDataItem = techData.getIndex(i);

			// Date, axle distance, fuel, passengers and doors are shown as returned, while length,
			// width, both weights and horse power first pass through Formatter.formatInt with 1 as
			// the second argument.
			setTextInRowTextView(row, techDataItem.getDate(),
					R.id.technicaldata_view_date);
			setTextInRowTextView(row,
					Formatter.formatInt(techDataItem.getLength(), 1),
					R.id.technicaldata_view_length);
			setTextInRowTextView(row,
					Formatter.formatInt(techDataItem.getWidth(), 1),
					R.id.technicaldata_view_width);
			setTextInRowTextView(row, techDataItem.getAxleDistance(),
					R.id.technicaldata_view_axle_distance);
			setTextInRowTextView(row,
					Formatter.formatInt(techDataItem.getServiceWeight(), 1),
					R.id.technicaldata_view_service_weight);
			setTextInRowTextView(row,
					Formatter.formatInt(techDataItem.getTotalWeight(), 1),
					R.id.technicaldata_view_total_weight);
			setTextInRowTextView(row, techDataItem.getFuel(),
					R.id.technicaldata_view_fuel);
			setTextInRowTextView(row,
					Formatter.formatInt(techDataItem.getHorsePower(), 1),
					R.id.technicaldata_view_horse_power);
			setTextInRowTextView(row, techDataItem.getPassengers(),
					R.id.technicaldata_view_passengers);
			setTextInRowTextView(row, techDataItem.getDoors(),
					R.id.technicaldata_view_doors);

			table.addView(row);
		}
	}

	private void setTextInRowTextView(TableRow row, String text, int id) {
		// Every id passed in must exist in the technicaldata_view row; otherwise findViewById
		// returns null and setText throws.
		TextView txtView = (TextView) row.findViewById(id);
		txtView.setText(text);
	}

	@Override
	public void onServiceFinished(DataType type, Object result) {
		// No data to be fetched here.
	}

	@Override
	public void onPartialWorkFinished(int progress, DataType type, Object result) {
		// No data to be fetched here
	}

	@Override
	protected int getContractId() {
		return 0;
	}

	@Override
	protected void onCollectData(DataService dataService, int contractId) {
		// Nothing to collect
	}

	@Override
	protected void onRetryCollectData(DataService dataService, int contractId) {
		// no retries possible
	}

	@Override
	protected void onCancelCollectData() {
		// Since we dont fetch any data we dont have cancel it.
	}
}
