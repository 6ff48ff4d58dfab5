/*
 * Base activity for the app's screens that supplies a custom title bar (title text, progress bar,
 * search and home buttons), the options menu, a single managed dialog, analytics tracking and a
 * binding to DataService. Subclasses call onCreate(Bundle, int) with their layout. onStart binds
 * the service, onServiceConnected attaches a ServiceContract under the subclass's contract id and
 * calls onCollectData, and onStop detaches and unbinds. Only one dialog is held at a time, and a
 * showing one is saved and rebuilt across instance-state restore. Service errors open a
 * retry/cancel dialog whose buttons lead back to onRetryCollectData or onCancelCollectData.
 */
package sojo.mobile.sbh;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import sojo.mobile.sbh.utilities.messages.MessageUser;
import sojo.mobile.sbh.utilities.messages.OnDialogEvent;
import sojo.mobile.sbh.utilities.messages.SBHAbstractDialog;
import sojo.mobile.sbh.utilities.messages.SBHDialog;
import sojo.mobile.sbh.utilities.messages.SBHImageDialog;
import sojo.mobile.sbh.utilities.service.DataService;
import sojo.mobile.sbh.utilities.service.OnServiceDoneCallback;
import sojo.mobile.sbh.utilities.service.ServiceContract;

public abstract class SBHActivity extends Activity implements OnDialogEvent,
    OnServiceDoneCallback, ServiceConnection {
  /**
   * The dialog tags are read back in OnDialogClick to decide what a button press does.
   */
  public static final int ABOUT_BOX_TAG = 1;

  public static final int IMAGE_DIALOG = 3;

  public static final int ERROR_DIALOG_TAG = 2;

  /**
   * Key of the nested bundle that holds all of this class's saved state; the other EXTRA keys live
   * inside that sub-bundle.
   */
  private static final String EXTRA_SBH_ACTIVITY = "sojo.mobile.sbh.SBHActivity";

  private static final String EXTRA_CUSTOM_TITLE = "sojo.mobile.sbh.CustomTitleAllowed";

  private static final String EXTRA_PROG_BAR_VISIBILITY = "sojo.mobile.sbh.ProgBarVisibility";

  private static final String EXTRA_TITLE = "sojo.mobile.sbh.Title";

  private static final String EXTRA_IS_IMAGE_DIALOG = "sojo.mobile.sbh.IsImageDialog";

  /**
   * Null until the service connects and again after it disconnects, so recallOnCollectData called
   * outside that window hands null to onCollectData.
   */
  private DataService mDataService;

  /**
   * True only when the window granted the custom title feature; the title views stay null
   * otherwise.
   */
  private boolean mCustomTitleAllowed = false;

  private TextView mTxtTitle;

  private ProgressBar mProgBar;
  
  private ImageButton mBtnSearch;

  private ImageButton mBtnHome;
  
  private View mHomeButtonDivider;

  /**
   * The one dialog this activity currently owns; requestDialog and requestImageDialog dismiss it
   * before replacing it.
   */
  private SBHAbstractDialog mDialog;
  
  private GoogleAnalyticsTracker mTracker;

  /**
   * requestWindowFeature has to run before setContentView, which Android enforces; createTitle
   * comes after it because it needs the installed content to find the title views.
   */
  protected void onCreate(final Bundle savedInstanceState, final int layoutId) {
    super.onCreate(savedInstanceState);


    mCustomTitleAllowed = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    setContentView(layoutId);
    createTitle();

    getWindow().setFormat(PixelFormat.RGBA_8888);
    
    mTracker = GoogleAnalyticsTracker.getInstance();
    mTracker.start("UA-XXXXXXXX-X", this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // BIND_AUTO_CREATE starts the service if needed; the service reference arrives later in
    // onServiceConnected.
    final Intent intent = new Intent(this, DataService.class);
    bindService(intent, this, Context.BIND_AUTO_CREATE);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // The contract is detached only when the service was connected, but unbindService always runs
    // to match the bind in onStart.
    if (mDataService != null) {
      mDataService.detachContract(getContractId());
    }
    unbindService(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Queued analytics events are sent before the tracker is stopped.
    mTracker.dispatch();
    mTracker.stop();
  }

  /**
   * Title text and progress visibility are saved only with a custom title, since only then do
   * those views exist. A showing dialog stores its own state, whether it is an image dialog, and
   * is then dismissed.
   */
  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    final Bundle subState = new Bundle();
    subState.putBoolean(EXTRA_CUSTOM_TITLE, mCustomTitleAllowed);
    if (mCustomTitleAllowed) {
      subState.putInt(EXTRA_PROG_BAR_VISIBILITY, mProgBar.getVisibility());
      subState.putString(EXTRA_TITLE, mTxtTitle.getText().toString());
    }

    outState.putBundle(EXTRA_SBH_ACTIVITY, subState);
    if (mDialog != null && mDialog.isShowing()) {
      subState.putBundle(SBHAbstractDialog.DIALOG_STATE_EXTRA, mDialog.onSaveInstanceState());
      subState.putBoolean(EXTRA_IS_IMAGE_DIALOG, mDialog instanceof SBHImageDialog);
      dismissDialog();
    }
  }

  /**
   * Rebuilds the title, then recreates any saved dialog, choosing SBHImageDialog or a MessageUser
   * dialog by the saved flag, and reattaches it to this activity before showing it.
   */
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    Bundle sub = savedInstanceState.getBundle(EXTRA_SBH_ACTIVITY);
    if (sub.getBoolean(EXTRA_CUSTOM_TITLE)) {
      setTitle(sub.getString(EXTRA_TITLE));
      setTitleProgressbarVisibility(sub.getInt(EXTRA_PROG_BAR_VISIBILITY));
    }

    if (sub.containsKey(SBHAbstractDialog.DIALOG_STATE_EXTRA)) {
      SBHAbstractDialog dialog;
      if (sub.getBoolean(EXTRA_IS_IMAGE_DIALOG, false)) {
        dialog = new SBHImageDialog(this, sub.getBundle(SBHAbstractDialog.DIALOG_STATE_EXTRA));
      } else {
        dialog = MessageUser.restoreDialog(this, sub.getBundle(SBHAbstractDialog.DIALOG_STATE_EXTRA));
      }

      dialog.setOnDialogEvent(this);
      dialog.setOwnerActivity(this);
      mDialog = dialog;
      dialog.show();
    }
  }

  /**
   * The returned dialog is not shown yet; the caller calls show(), as showAboutBox does.
   */
  protected final SBHAbstractDialog requestDialog(final int id, final String message,
      final String messageSub, final String btnText1, final String btnText2,
      final boolean cancelable) {
    if (mDialog != null) {
      dismissDialog();
    }
    final SBHDialog dialog = MessageUser.messageDialog(this, id, getString(R.string.app_name),
        message, messageSub, btnText1, btnText2, cancelable);
    dialog.setOnDialogEvent(this);
    dialog.setOwnerActivity(this);
    mDialog = dialog;
    return dialog;
  }

  protected final SBHAbstractDialog requestImageDialog(final int id, final Bitmap image) {
    if (mDialog != null) {
      dismissDialog();
    }
    final SBHImageDialog dialog = new SBHImageDialog(this, id, image);
    dialog.setOnDialogEvent(this);
    dialog.setOwnerActivity(this);
    mDialog = dialog;
    return dialog;
  }

  protected final void dismissDialog() {
    if (mDialog != null) {
      mDialog.dismiss();
      mDialog = null;
    }
  }

  protected final DataService getDataService() {
    return mDataService;
  }
  
  protected final GoogleAnalyticsTracker getAnalyticsTracker() {
    return mTracker;
  }

  /**
   * Reruns collection with the current service reference and contract id.
   */
  public final void recallOnCollectData() {
    onCollectData(mDataService, getContractId());
  }

  @Override
  public final void setTitle(CharSequence title) {
    if (mTxtTitle != null) {
      mTxtTitle.setText(title);
    }
  }

  /**
   * Visibility is only changed when it differs from the current one.
   */
  protected final void setTitleProgressbarVisibility(int visibility) {
    if (mProgBar != null && mProgBar.getVisibility() != visibility) {
      mProgBar.setVisibility(visibility);
    }
  }
  
  /**
   * Hook run from onBackPressed before the default back handling; empty here.
   */
  protected void onCloseActivity() {
    
  }
  
  /**
   * With CLEAR_TOP, an existing Main in the task is brought forward and the activities above it
   * are finished.
   */
  protected void onTitleClick() {
    Intent intent = new Intent(this, Main.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }
  
  protected void onHomeClick() {
    Intent intent = new Intent(this, Main.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }
  
  /**
   * Both of these touch the home button and divider directly, so they need the custom title to
   * have been installed.
   */
  protected final void disableHomeButton() {
    mBtnHome.setEnabled(false);
    mBtnHome.setVisibility(View.GONE);
    mHomeButtonDivider.setVisibility(View.GONE);
  }
  
  protected final void enableHomeButton() {
    mBtnHome.setEnabled(true);
    mBtnHome.setVisibility(View.VISIBLE);
    mHomeButtonDivider.setVisibility(View.VISIBLE);
  }

  protected final void showAboutBox() {
    final SBHAbstractDialog dialog = requestDialog(ABOUT_BOX_TAG, getString(R.string.about_text),
        getString(R.string.about_copyright), getString(R.string.button_ok), null, true);
    dialog.show();
    mTracker.trackEvent("Dialog", "Show", "AboutBox", 0);
  }
  
  @Override
  public final void onBackPressed() {
    onCloseActivity();
    super.onBackPressed();
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.default_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
    case R.id.default_menu_search:
      mTracker.trackEvent("Menu", "Item", "Search", 1);
      mTracker.trackEvent("Search", "SearchButton", "Menu", 1);
      onSearchRequested();
      result = true;
      break;
    case R.id.default_menu_settings:
      mTracker.trackEvent("Menu", "Item", "Settings", 2);
      final Intent settingsIntent = new Intent(this, PreferenceScreen.class);
      startActivity(settingsIntent);
      result = true;
      break;
    case R.id.default_menu_about:
      mTracker.trackEvent("Menu", "Item", "About", 4);
      showAboutBox();
      result = true;
      break;
    default:
      result = super.onOptionsItemSelected(item);
    }

    return result;
  }

  @Override
  public boolean OnDialogClick(final SBHAbstractDialog ownerDialog, final int which) {
    boolean result = true;
    final int tag = ownerDialog.getDialogTag();
    if (tag == ABOUT_BOX_TAG) {
      dismissDialog();
    } else if (tag == ERROR_DIALOG_TAG) {
      if (which == DialogInterface.BUTTON_POSITIVE) {
        dismissDialog();
        onRetryCollectData(getDataService(), getContractId());
      } else {
        dismissDialog();
        onCancelCollectData();
      }
    } else if (tag == IMAGE_DIALOG) {
      dismissDialog();
    } else {
      result = false;
    }
    return result;
  }

  @Override
  public final void onServiceConnected(final ComponentName className, final IBinder service) {
    mDataService = ((DataService.LocalBinder) service).getService();
    final int contractId = getContractId();
    mDataService.attachContract(new ServiceContract(contractId, this));
    onCollectData(mDataService, contractId);
  }

  @Override
  public final void onServiceDisconnected(final ComponentName className) {
    mDataService = null;
  }

  /**
   * Runs only when the custom title was granted: it installs the sbh_title layout into the title
   * area and wires title, search and home clicks, each logging an analytics event before acting.
   */
  private void createTitle() {
    if (mCustomTitleAllowed) {
      getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.sbh_title);

      mTxtTitle = (TextView) findViewById(R.id.sbh_title_text);
      mTxtTitle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mTracker.trackEvent("SBHActivity", "Title", "TitleClick", 91);
          onTitleClick();
        }
      });

      mProgBar = (ProgressBar) findViewById(R.id.sbh_title_progressbar);

      mBtnSearch = (ImageButton) findViewById(R.id.sbh_title_search_button);
      mBtnSearch.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mTracker.trackEvent("SBHActivity", "Title", "Search", 1);
          onSearchRequested();
        }
      });
      
      mBtnHome = (ImageButton) findViewById(R.id.sbh_title_home_button);
      mBtnHome.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mTracker.trackEvent("SBHActivity", "Title", "Home", 48);
          onHomeClick();
        }
      });
      mHomeButtonDivider = findViewById(R.id.sbh_title_home_button_divider);
    }
  }

  protected abstract int getContractId();

  protected abstract void onCollectData(DataService dataService, int contractId);

  protected abstract void onRetryCollectData(DataService dataService, int contractId);

  protected abstract void onCancelCollectData();

  @Override
  public void onServiceError(sojo.mobile.sbh.utilities.service.Process process) {
    String text = null;
    if (process == sojo.mobile.sbh.utilities.service.Process.DOWNLOAD_BUS_STATISTICS) {
      MessageUser.toast(this, getString(R.string.error_fetch_statistics), Toast.LENGTH_LONG);
    } else {
      switch (process) {
      case DOWNLOAD_BUS:
        text = getString(R.string.error_fetch_bus);
        break;
      case DOWNLOAD_LIST:
        text = getString(R.string.error_fetch_list);
        break;
      case DOWNLOAD_IMAGE_LIST:
        text = getString(R.string.error_fetch_images);
        break;
      case DOWNLOAD_IMAGE:
        text = getString(R.string.error_fetch_image);
        break;
      default:
        text = getString(R.string.error_fetch_data);
        break;
      }
      final SBHAbstractDialog dialog = requestDialog(ERROR_DIALOG_TAG, text, null,
          getString(R.string.button_try_again), getString(R.string.button_cancel), false);
      dialog.show();
    }
  }

}
