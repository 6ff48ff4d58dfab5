package sojo.mobile.sbh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sojo.mobile.sbh.objects.vehicle.OwnerHistory;
import sojo.mobile.sbh.objects.vehicle.OwnerHistoryItem;
import sojo.mobile.sbh.utilities.service.DataService;
import sojo.mobile.sbh.utilities.service.DataType;

/**
 * The OwnerHistoryScreen class
 */
public class OwnerHistoryScreen extends SBHActivity {

    private LinearLayout layout;

    @Override
    protected void onCreate(final Bundle bundle) {
        onCreate(bundle, R.layout.ownerhistory_screen);
        // The field must be set before displayOnGUI, because addOwnerHistoryRow appends to it.
        layout = (LinearLayout) findViewById(R.id.ownerhistory_screen_layout);
        // An absent or empty REG_NR extra falls back to the unknown-registration string.
        Intent intent = getIntent();
        String regNr = "";
        if (intent.hasExtra(BusScreen.REG_NR)) {
            regNr = intent.getStringExtra(BusScreen.REG_NR);
        }
        if (regNr.length() < 1) {
            regNr = getString(R.string.unknown_regnr);
        }
        // Make sure the intent contains the owner history
        if (intent.hasExtra(BusScreen.OWNERHISTORY)) {
            OwnerHistory ownerHistory = intent.getParcelableExtra(BusScreen.OWNERHISTORY);
            displayOnGUI(ownerHistory);
        }
        getAnalyticsTracker().trackPageView("/OwnerHistoryScreen");
    }

    private void displayOnGUI(final OwnerHistory ownerHistory) {
        if (ownerHistory != null) {
            final int items = ownerHistory.getListCount();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are appended in list order, one inflated row per owner.
            for (int i = 0; i < items; i++) {
                final OwnerHistoryItem item = ownerHistory.getIndex(i);
                addOwnerHistoryRow(inflater, item);
            }
        }
    }

    private void addOwnerHistoryRow(final LayoutInflater inflater, final OwnerHistoryItem item) {
        View view = inflater.inflate(R.layout.ownerhistory_row, null);
        TextView txtDate = (TextView) view.findViewById(R.id.ownerhistory_row_date);
        TextView txtName = (TextView) view.findViewById(R.id.ownerhistory_row_name);
        TextView txtData = (TextView) view.findViewById(R.id.ownerhistory_row_data);
        // Set date text
        txtDate.setText(item.getDate());
        // Set names text
        txtName.setText(item.getOwnerName());
        // Set data text
        txtData.setText(item.getOwnerData());
        // Add the row view
        layout.addView(view);
    }

    @Override
    protected int getContractId() {
        // Irrelevant in this screen, set as default
        return 0;
    }

    @Override
    public void onServiceFinished(final DataType type, final Object result) {
        // Irrelevant in this screen
    }

    @Override
    public void onPartialWorkFinished(final int progress, final DataType type, final Object result) {
        // Irrelevant in this screen
    }

    @Override
    protected void onCollectData(final DataService dataService, final int contractId) {
        // Irrelevant in this screen
    }

    @Override
    protected void onRetryCollectData(final DataService dataService, final int contractId) {
        // Irrelevant in this screen
    }

    @Override
    protected void onCancelCollectData() {
        // Irrelevant in this screen
    }
}
