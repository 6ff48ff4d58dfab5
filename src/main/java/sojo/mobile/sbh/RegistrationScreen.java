/*
 * Shows one vehicle registration record that arrives in the launching intent under the
 * BusScreen.REGISTRATION key, filling six text views with its number, model year, dates and
 * unregistration reason. The base activity's layout-taking onCreate prepares the window first,
 * then the views are looked up, filled and a page view is logged. Its data-collection callbacks
 * are empty and its contract id is 0, so when the base class binds the data service and calls
 * onCollectData nothing is fetched.
 */
package sojo.mobile.sbh;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import sojo.mobile.sbh.objects.vehicle.Registration;
import sojo.mobile.sbh.utilities.Formatter;
import sojo.mobile.sbh.utilities.service.DataService;
import sojo.mobile.sbh.utilities.service.DataType;

public class RegistrationScreen extends SBHActivity {
  private TextView txtRegNr;

  private TextView txtRegisteredDate;

  private TextView txtUnregisteredDate;

  private TextView txtUnregisteredReason;

  private TextView txtYearModell;

  private TextView txtBrrUndeployed;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    // Must come before any findViewById call, because this base call is what sets the content
    // view; looking up views earlier would give null.
    onCreate(savedInstanceState, R.layout.registration_screen);

    txtRegNr = (TextView) findViewById(R.id.registration_screen_regnr);
    txtYearModell = (TextView) findViewById(R.id.registration_screen_year_modell);
    txtRegisteredDate = (TextView) findViewById(R.id.registration_screen_reg_date);
    txtBrrUndeployed = (TextView) findViewById(R.id.registration_screen_brr_undeployed);
    txtUnregisteredDate = (TextView) findViewById(R.id.registration_screen_unregistered_date);
    txtUnregisteredReason = (TextView) findViewById(R.id.registration_screen_unregistered_reason);

    final Intent intent = getIntent();
    // Without a REGISTRATION extra, nothing is filled in and the fields keep their layout
    // defaults.
    if (intent.hasExtra(BusScreen.REGISTRATION)) {
      final Registration reg = (Registration) intent.getParcelableExtra(BusScreen.REGISTRATION);
      displayOnGUI(reg);
    }
    
    getAnalyticsTracker().trackPageView("/RegistrationScreen");
  }

  /**
   * A null registration leaves every field untouched. The number text comes from the whole
   * getRegNr().toString(), with the unknown label put in front when the first number is empty: a
   * toString of "ABC123" with an empty first number shows as the unknown text followed by
   * "ABC123".
   */
  private void displayOnGUI(final Registration reg) {
    if (reg != null) {
      final String regNr = reg.getRegNr().getFirstRegNr();
      String regNrText = reg.getRegNr().toString();
      // An empty first number shows as the unknown text, ahead of any later numbers.
      if (regNr.length() < 1) {
        regNrText = getString(R.string.unknown_regnr) + regNrText;
      }
      txtRegNr.setText(regNrText);
      txtYearModell.setText(Formatter.formatInt(reg.getYearModel(), 1));
      txtRegisteredDate.setText(reg.getRegisteredDate());
      txtBrrUndeployed.setText(reg.getBrrUndeployed());
      txtUnregisteredDate.setText(reg.getUnRegisteredDate());
      txtUnregisteredReason.setText(reg.getUnRegisteredReason());
    }
  }

  @Override
  protected int getContractId() {
    // The base class attaches its service contract under this id on connect and detaches it on
    // stop.
    return 0;
  }

  @Override
  protected void onCollectData(DataService dataService, int contractId) {

  }

  @Override
  protected void onRetryCollectData(DataService dataService, int contractId) {
  }

  @Override
  protected void onCancelCollectData() {
  }

  @Override
  public void onServiceFinished(DataType type, Object result) {
  }

  @Override
  public void onPartialWorkFinished(int progress, DataType type, Object result) {
  }

}
