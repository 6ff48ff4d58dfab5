/*
 * Shows a vehicle's body, chassis and drive-line details, all read from parcelable extras on the
 * launching intent rather than fetched through the data service. onCreate passes the layout to the
 * base class, binds the nine text views, and then hands each extra that is present to the matching
 * displayOnGUI overload. The service callbacks are empty, and the contract id is 0, because this
 * screen requests nothing.
 */
package sojo.mobile.sbh;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import sojo.mobile.sbh.objects.vehicle.Body;
import sojo.mobile.sbh.objects.vehicle.Chassi;
import sojo.mobile.sbh.objects.vehicle.DriveLine;
import sojo.mobile.sbh.utilities.service.DataService;
import sojo.mobile.sbh.utilities.service.DataType;

public class BodyScreen extends SBHActivity {
	private TextView txtBody;
	private TextView txtBodyNr;
	private TextView txtBodyManufacturer;
	private TextView txtChassi;
	private TextView txtChassiNr;
	private TextView txtChassiManufacturer;
	private TextView txtEngine;
	private TextView txtGearBox;
	private TextView txtRearAxle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState,R.layout.body_screen);
		// Must run after the layout is passed to the base class above, since the ids it looks up
		// belong to body_screen.
		findViews();

		// Get Extras:
		Intent intent = getIntent();
		// Each extra is optional: a missing key leaves that group of views with its layout text,
		// and a null parcelable is skipped by the null check in displayOnGUI.
		if (intent.hasExtra(BusScreen.BODY)) {
			Body body = (Body) intent
					.getParcelableExtra(BusScreen.BODY);
			displayOnGUI(body);
		}
		if (intent.hasExtra(BusScreen.CHASSI)) {
			Chassi chassi = (Chassi) intent
					.getParcelableExtra(BusScreen.CHASSI);
			displayOnGUI(chassi);
		}
		if (intent.hasExtra(BusScreen.DRIVELINE)) {
			DriveLine driveLine = (DriveLine) intent
					.getParcelableExtra(BusScreen.DRIVELINE);
			displayOnGUI(driveLine);
		}
		if (intent.hasExtra(BusScreen.REG_NR)) {
			String regNr = intent.getStringExtra(BusScreen.REG_NR);
			if(regNr.length() < 1){
				this.getString(R.string.unknown_regnr);
			}
		}

		getAnalyticsTracker().trackPageView("/BodyScreen");
	}

	private void findViews() {
		this.txtBody = (TextView) findViewById(R.id.body_screen_body);
		this.txtBodyNr = (TextView) findViewById(R.id.body_screen_body_nr);
		this.txtBodyManufacturer = (TextView) findViewById(R.id.body_screen_body_manufacturer);
		this.txtChassi = (TextView) findViewById(R.id.body_screen_chassi);
		this.txtChassiNr = (TextView) findViewById(R.id.body_screen_chassi_nr);
		this.txtChassiManufacturer = (TextView) findViewById(R.id.body_screen_chassi_manufacturer);
		this.txtEngine = (TextView) findViewById(R.id.body_screen_engine);
		this.txtGearBox = (TextView) findViewById(R.id.body_screen_gearbox);
		this.txtRearAxle = (TextView) findViewById(R.id.body_screen_rear_axle);
	}

	/**
	 * Fills only the three body views; the Chassi and DriveLine overloads do the same for their
	 * own groups, so each extra touches just its own views.
	 */
	private void displayOnGUI(Body body) {
		if (body != null) {
			txtBody.setText(body.getBodyType());
			txtBodyNr.setText(body.getBodyNr());
			txtBodyManufacturer.setText(body.getBodyManufacturer());
		}
	}

	private void displayOnGUI(Chassi chassi) {
		if (chassi != null) {
			txtChassi.setText(chassi.getChassiType());
			txtChassiNr.setText(chassi.getChassiNr());
			txtChassiManufacturer.setText(chassi.getChassiManufacturer());
		}
	}

	private void displayOnGUI(DriveLine driveLine) {
		if (driveLine != null) {
			txtEngine.setText(driveLine.getEngine());
			txtGearBox.setText(driveLine.getGearBox());
			txtRearAxle.setText(driveLine.getRearAxle());
		}
	}

	@Override
	public void onServiceFinished(DataType result, Object obj) {
		// Not used
	}

	@Override
	public void onPartialWorkFinished(int x, DataType result, Object obj) {
		// Not used
	}

	@Override
	protected int getContractId() {
		// No downloads are started here, so the id is never used to match service results.
		return 0;
	}

	@Override
	protected void onCollectData(DataService dataService, int contractId) {
		// Views get their data directly from the intent
	}

	/**
	 * Nothing to retry or cancel, because onCollectData starts no work.
	 */
	@Override
	protected void onRetryCollectData(DataService dataService, int contractId) {
	}

	@Override
	protected void onCancelCollectData() {
	}
}
