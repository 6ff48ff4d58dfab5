/*
 * Base list screen that binds to DataService while started, attaches a contract under the
 * subclass's id, and asks the subclass to collect data once connected. Results come back through
 * applyList and applyImage. The custom title bar, list header and footer, the slim bus list and
 * one current dialog are kept in fields and written to a nested bundle across recreation. Service
 * errors open a retry/cancel dialog whose buttons lead to onRetryCollectData or
 * onCancelCollectData, and the failing process is remembered. Subclasses call onCreate(Bundle,
 * int) because that is where views, listeners and analytics are set up.
 */
package sojo.mobile.sbh;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;

import sojo.mobile.sbh.adapterhandling.AdapterFactory;
import sojo.mobile.sbh.adapterhandling.BusAdapter;
import sojo.mobile.sbh.adapterhandling.OnLastItemReachedListener;
import sojo.mobile.sbh.lists.BusList;
import sojo.mobile.sbh.lists.RowDataList;
import sojo.mobile.sbh.objects.vehicle.SlimBus;
import sojo.mobile.sbh.utilities.LogTags;
import sojo.mobile.sbh.utilities.messages.MessageUser;
import sojo.mobile.sbh.utilities.messages.OnDialogEvent;
import sojo.mobile.sbh.utilities.messages.SBHAbstractDialog;
import sojo.mobile.sbh.utilities.messages.SBHDialog;
import sojo.mobile.sbh.utilities.service.DataService;
import sojo.mobile.sbh.utilities.service.OnServiceDoneCallback;
import sojo.mobile.sbh.utilities.service.Process;
import sojo.mobile.sbh.utilities.service.ServiceContract;

public abstract class SBHListActivity extends ListActivity implements OnDialogEvent, OnServiceDoneCallback, ServiceConnection, OnLastItemReachedListener, AdapterView.OnItemClickListener {

  /**
   * Keys inside the nested bundle written by onSaveInstanceState; only EXTRA_SBH_ACTIVITY goes
   * directly into the framework's state bundle.
   */
  private static final String
      EXTRA_SBH_ACTIVITY = "sojo.mobile.sbh.SBHActivity",
      EXTRA_CUSTOM_TITLE ="sojo.mobile.sbh.CustomTitleAllowed",
      EXTRA_PROG_BAR_VISIBILITY = "sojo.mobile.sbh.ProgBarVisibility",
      EXTRA_TITLE = "sojo.mobile.sbh.Title",
      EXTRA_SUB_TITLE = "sojo.mobile.sbh.SubTitle",
      EXTRA_FOOTER_VISIBLE = "sojo.mobile.sbh.FooterVisible",
      EXTRA_LIST = "sojo.mobile.sbh.List",
      EXTRA_LAST_VIEWED_ITEM = "sojo.mobile.sbh.LastViewedItem",
      EXTRA_BUS_IDS = "sojo.mobile.sbh.BusIds",
      EXTRA_FAULTING_PROCESS = "sojo.mobile.sbh.FaultingProcess";

  protected static final int
      THUMB_IMAGE_SIZE = 50;

  /**
   * Tags checked by OnDialogClick to decide how a button press is handled.
   */
  public static final int
      ABOUT_BOX_TAG = 1,
      ERROR_DIALOG_TAG = 2;

  /**
   * The single dialog this activity shows; requestDialog and onRestoreInstanceState dismiss any
   * earlier one before replacing it, and dismissDialog sets it back to null.
   */
  private SBHAbstractDialog
      mDialog;

  private ProgressBar
      mProgBar;

  /**
   * Result of requesting FEATURE_CUSTOM_TITLE; when false, createTitle never looks up the title
   * text, progress bar or buttons, so they stay null.
   */
  private boolean
      mCustomTitleAllowed = false;

  private TextView
      mTxtTitle,
      mTxtSubTitle;

  private ImageButton
      mBtnSearch,
      mBtnHome;

  private View
      mHomeButtonDivider,
      mViewHeader,
      mViewFooter;
  
  /**
   * Set in onServiceConnected and cleared in onServiceDisconnected; null until the binding
   * completes.
   */
  private DataService
      mDataService;

  private BusAdapter
      mAdapter;

  /**
   * Slim copies of the buses shown, in list order, so a clicked row index maps straight to its
   * SlimBus; null before the first applyList and after resetData.
   */
  private ArrayList<SlimBus>
      mSlimBusses;

  private GoogleAnalyticsTracker
      mTracker;

  /**
   * Last process passed to onServiceError; saved as its ordinal and parsed back on restore.
   */
  private Process
      mFaultingProcess = Process.DOWNLOAD_BUS;

  //Abstract Methods
  protected abstract int getContractId();
  /**
   * Called with the bound service when the connection is made, and again from recallOnCollectData.
   */
  protected abstract void onCollectData(DataService pService, int pContractId);
  /**
   * Called when the positive button of the error dialog is pressed.
   */
  protected abstract void onRetryCollectData(DataService pService, int pContractId);
  protected abstract void onCancelCollectData();

  //Lifecycle
  protected void onCreate(Bundle pSavedInstanceState, int pContent)
  {
    // The custom title feature is requested before setContentView because Android rejects feature
    // requests once content is set; createTitle runs after it because it needs the inflated layout
    // to find its views.
    super.onCreate(pSavedInstanceState);

    //Enable custom title
    mCustomTitleAllowed = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    //Set layout
    setContentView(pContent);
    //Setup title
    createTitle();
    //Setup list
    getListView().setOnItemClickListener(this);
    //Setup view
    getWindow().setFormat(PixelFormat.RGBA_8888);

    //Setup list header
    mViewHeader = View.inflate(this, R.layout.sbh_sub_title, null);
    // The header takes adapter position 0, which is why onItemClick subtracts one; it is added as
    // not selectable and left invisible.
    mViewHeader.setVisibility(View.INVISIBLE);
    getListView().addHeaderView(mViewHeader, "", false);

    //Setup list footer
    mViewFooter = getLayoutInflater().inflate(R.layout.listview_footer, null);
    // Header and footer are added before any adapter is set, as older ListView versions require;
    // the footer starts hidden.
    getListView().addFooterView(mViewFooter, "", false);
    hideFooter();

    //Setup analytics
    mTracker = GoogleAnalyticsTracker.getInstance();
    mTracker.start("UA-XXXXXXXX-X", this);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    
    //Bind to service
    Intent intent = new Intent(this, DataService.class);
    // Binding here and unbinding in onStop ties the service to the visible lifetime;
    // BIND_AUTO_CREATE starts the service if it is not running.
    bindService(intent, this, BIND_AUTO_CREATE);
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
    // mDataService is still null if onStop comes before the connection completed, in which case no
    // contract is detached.
    if(mDataService != null)
      mDataService.detachContract(getContractId());
    unbindService(this);
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    //Shutdown analytics
    mTracker.dispatch();
    mTracker.stop();
  }

  @Override
  protected void onSaveInstanceState(Bundle pOutState)
  {
    super.onSaveInstanceState(pOutState);

    // Everything is gathered in one bundle stored under EXTRA_SBH_ACTIVITY, which
    // onRestoreInstanceState reads back.
    Bundle sbhData = new Bundle();

    //Save the custom title allowed status
    sbhData.putBoolean(EXTRA_CUSTOM_TITLE, mCustomTitleAllowed);

    //Save the titles
    if(mCustomTitleAllowed)
    {
      //progress bar
      sbhData.putInt(EXTRA_PROG_BAR_VISIBILITY, mProgBar.getVisibility());
      //title
      sbhData.putString(EXTRA_TITLE, mTxtTitle.getText().toString());
    }
    //sub title
    sbhData.putString(EXTRA_SUB_TITLE, mTxtSubTitle.getText().toString());

    //Save the footer
    sbhData.putBoolean(EXTRA_FOOTER_VISIBLE, isFooterVisible());

    //Save any active dialogs
    if(mDialog != null && mDialog.isShowing())
    {
      // The dialog state is kept under DIALOG_STATE_EXTRA and the dialog is dismissed so its
      // window does not outlive this instance; onRestoreInstanceState shows it again.
      Bundle dialogData = mDialog.onSaveInstanceState();
      sbhData.putBundle(SBHAbstractDialog.DIALOG_STATE_EXTRA, dialogData);

      //Dissmiss the dialogs while updating the screen
      dismissDialog();
    }

    //Save the list
    if(mAdapter != null)
    {
      // The adapter's rows are turned into a parcelable RowDataList so
      // AdapterFactory.createAdapter can rebuild them on restore; the first visible position is
      // saved for scrolling back.
      RowDataList rowDataList = AdapterFactory.createRowDataListFromAdapter(mAdapter);
      sbhData.putParcelable(EXTRA_LIST, rowDataList);

      //Save last viewed item
      int lastViewed = getListView().getFirstVisiblePosition();
      sbhData.putInt(EXTRA_LAST_VIEWED_ITEM, lastViewed);
    }

    //Save the bus list and the faulting process
    sbhData.putParcelableArrayList(EXTRA_BUS_IDS, mSlimBusses);
    // Stored as an ordinal and turned back by Process.parse, so reordering the Process constants
    // changes what a saved state restores to.
    sbhData.putInt(EXTRA_FAULTING_PROCESS, mFaultingProcess.ordinal());

    pOutState.putBundle(EXTRA_SBH_ACTIVITY, sbhData);
  }

  @Override
  protected void onRestoreInstanceState(Bundle pSavedInstanceState)
  {
    super.onRestoreInstanceState(pSavedInstanceState);

    // getBoolean returns false for a missing key, so without a saved custom title the title and
    // progress bar are left as they are.
    Bundle sbhData = pSavedInstanceState.getBundle(EXTRA_SBH_ACTIVITY);

    //Restore custom title
    if(sbhData.getBoolean(EXTRA_CUSTOM_TITLE))
    {
      //Restore title content
      setTitle(sbhData.getString(EXTRA_TITLE));

      //Restore progress bar
      int visibility = sbhData.getInt(EXTRA_PROG_BAR_VISIBILITY);
      // The saved value (VISIBLE, INVISIBLE or GONE) is applied again; nothing happens when there
      // is no progress bar.
      setTitleProgressBarVisibility(visibility);
    }

    //Restore sub title
    setSubTitle(sbhData.getString(EXTRA_SUB_TITLE));

    //Restore any active dialogs
    if(sbhData.containsKey(SBHAbstractDialog.DIALOG_STATE_EXTRA))
    {
      Bundle dialogState = sbhData.getBundle(SBHAbstractDialog.DIALOG_STATE_EXTRA);
      // MessageUser rebuilds the dialog from its saved state, and the listener is set again so its
      // button presses reach OnDialogClick.
      SBHDialog dialog = MessageUser.restoreDialog(SBHListActivity.this, dialogState);
      dialog.setOnDialogEvent(SBHListActivity.this);

      //Set the dialog
      dismissDialog();
      // Any dialog already showing is dismissed first, so only one dialog is active at a time.
      mDialog = dialog;

      //Show the dialog
      mDialog.show();
    }

    //Restore the list
    RowDataList list = (RowDataList) sbhData.getParcelable(EXTRA_LIST);
    // A null list means no adapter existed when the state was saved, so the list, scroll position
    // and footer stay as onCreate left them.
    if(list != null)
    {
      mAdapter = AdapterFactory.createAdapter(this, list);
      mAdapter.setOnLastItemReachedListener(SBHListActivity.this);
      setListAdapter(mAdapter);

      //Restore last scroll position
      if(mAdapter.getCount() > 0)
      {
        // The top offset of the current first child is reused; right after the adapter is set the
        // list may have no children yet, and the offset then falls back to 0.
        View firstVisibleItem = getListView().getChildAt(0);
        int scrollIndex = firstVisibleItem != null ? firstVisibleItem.getTop() : 0;

        int lastViewed = sbhData.getInt(EXTRA_LAST_VIEWED_ITEM);
        getListView().setSelectionFromTop(lastViewed, scrollIndex);
      }

      //Update footer
      boolean visible = sbhData.getBoolean(EXTRA_FOOTER_VISIBLE);
      // The footer is restored only together with a list, since onCreate already hid it.
      if(visible)
        showFooter();
    }

    //Restore bus list
    mSlimBusses = sbhData.getParcelableArrayList(EXTRA_BUS_IDS);
    //Restore process
    int faultProcess = sbhData.getInt(EXTRA_FAULTING_PROCESS);
    // mSlimBusses comes back null when none was saved, so the next applyList builds a new adapter
    // instead of appending.
    mFaultingProcess = Process.parse(faultProcess);
  }

  /**
   * Builds the message dialog with the app name as its title; a null pNoCaption, as showAboutBox
   * passes, is handed on unchanged. The dialog is not shown here, so callers call show() on the
   * result.
   */
  protected final SBHAbstractDialog requestDialog(int pDialogTag, String pMessage, String pExtra, String pYesCaption, String pNoCaption, boolean pIsCancelable)
  {
    //Dismiss a pre-existing dialog
    if(mDialog != null)
      dismissDialog();

    //Create Dialog
    mDialog = MessageUser.messageDialog(this, pDialogTag, getString(R.string.app_name), pMessage, pExtra, pYesCaption, pNoCaption, pIsCancelable);
    mDialog.setOnDialogEvent(this);
    mDialog.setOwnerActivity(this);
    return mDialog;
  }

  protected final void dismissDialog()
  {
    if(mDialog != null)
    {
      mDialog.dismiss();
      // Setting the field to null lets onSaveInstanceState and requestDialog see that no dialog is
      // active.
      mDialog = null;
    }
  }

  //Getters
  protected final DataService getDataService()
  {
    return mDataService;
  }

  protected final Process getFaultingProcess()
  {
    return mFaultingProcess;
  }

  protected final GoogleAnalyticsTracker getAnalyticsTracker()
  {
    return mTracker;
  }

  protected final ArrayList<SlimBus> getSlimBusses()
  {
    return mSlimBusses;
  }

  public final void recallOnCollectData()
  {
    // Public so code outside the subclass can start another collection; the service passed is
    // whatever is bound now, and may be null.
    onCollectData(mDataService, getContractId());
  }

  //Title bar
  public final void setTitle(CharSequence pTitle)
  {
    // Overrides Activity.setTitle without calling super: the text goes only to the custom title
    // view, and nothing happens when the custom title was not granted.
    if(mTxtTitle != null)
      mTxtTitle.setText(pTitle);
  }

  protected final void setSubTitle(CharSequence pText)
  {
    // Null and empty text are treated alike: the sub title is cleared and set to GONE so it takes
    // no space. Any other text is shown.
    if(pText == null)
    {
      mTxtSubTitle.setVisibility(View.GONE);
      mTxtSubTitle.setText("");
    }
    else if(pText.length() < 1)
    {
      mTxtSubTitle.setVisibility(View.GONE);
      mTxtSubTitle.setText("");
    }
    else
    {
      mTxtSubTitle.setText(pText);
      mTxtSubTitle.setVisibility(View.VISIBLE);
    }
  }

  protected final void showFooter()
  {
    mViewFooter.setVisibility(View.VISIBLE);
  }

  protected final void hideFooter()
  {
    mViewFooter.setVisibility(View.GONE);
  }

  protected final boolean isFooterVisible()
  {
    return mViewFooter.getVisibility() == View.VISIBLE;
  }
  
  protected final void setTitleProgressBarVisibility(int pVisibility)
  {
    // Does nothing when the custom title is missing or the visibility already matches.
    if(mProgBar != null && mProgBar.getVisibility() != pVisibility)
      mProgBar.setVisibility(pVisibility);
  }

  protected void onCloseActivity()
  {
    //Do nothing other activities can override this if they need to do work onCloseActivity
  }

  protected void onTitleClick()
  {
    //The onTitleClick can be overriden by any activity that has the title sub-classed
    Intent mainIntent = new Intent(this, Main.class);
    // FLAG_ACTIVITY_CLEAR_TOP closes the activities above a running Main instead of stacking a new
    // Main on top; onHomeClick does the same.
    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(mainIntent);
  }
  
  //Buttons
  protected void onHomeClick()
  {
    //The onHomeClick can be overwritten by activities that the title sub-classes
    Intent mainIntent = new Intent(this, Main.class);
    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(mainIntent);
  }

  protected final void disableHomeButton()
  {
    // Needs the custom title, since the button and divider are only looked up when it was granted.
    mBtnHome.setEnabled(false);
    mBtnHome.setVisibility(View.GONE);
    mHomeButtonDivider.setVisibility(View.GONE);
  }
  
  protected final void enableHomeButton()
  {
    mBtnHome.setEnabled(true);
    mBtnHome.setVisibility(View.VISIBLE);
    mHomeButtonDivider.setVisibility(View.VISIBLE);
  }

  //Dialogs
  protected final void showAboutBox()
  {
    // One OK button, no second caption, and cancelable; OnDialogClick dismisses it through
    // ABOUT_BOX_TAG.
    SBHAbstractDialog dialog = requestDialog(ABOUT_BOX_TAG, getString(R.string.about_text), getString(R.string.about_copyright), getString(R.string.button_ok), null, true);
    dialog.show();

    //Track analytics data
    mTracker.trackEvent("Dialog", "Show", "AboutBox", 0);
  }

  //List
  protected final void applyList(BusList pBusList)
  {
    // The first non-null list after a reset creates the adapter and the slim list; later lists
    // extend mSlimBusses and are appended to the adapter through AdapterFactory.
    if(pBusList != null)
    {
      //Create bus id list if null
      if(mSlimBusses == null)
      {
        //Get a slim bus list
        mSlimBusses = pBusList.toSlimBusList();
        //Create adapter
        BusAdapter adapter = AdapterFactory.createAdapter(this, pBusList);

        //Apply adapter
        setListAdapter(adapter);

        //Store references
        mAdapter = adapter;
        mAdapter.setOnLastItemReachedListener(this);
      }
      else
      {
        //Add to bus id list
        mSlimBusses.addAll(pBusList.toSlimBusList());
        //Append to adapter
        AdapterFactory.appendAdapter(mAdapter, pBusList);
      }
    }
    else
      Log.w(LogTags.SBH_ListActivity.name(), "Received a null list");
  }

  protected final void applyImage(int pIndex, BitmapDrawable pDrawable)
  {
    //An image that finishes downloading after the activity resets will cause the adapter to be null
    if(mAdapter != null)
    {
      // pIndex indexes the adapter's own items, not list view positions, so the header is not
      // counted; notifyDataSetChanged redraws the rows so the image appears.
      mAdapter.getItem(pIndex).setDrawable(pDrawable);
      mAdapter.notifyDataSetChanged();
    }
  }

  protected final void resetData()
  {
    // Clearing mSlimBusses makes the next applyList build a fresh adapter instead of appending;
    // nothing changes when there is no adapter.
    if(mAdapter != null)
    {
      mAdapter = null;
      mSlimBusses = null;
      setListAdapter(null);
    }
  }


  //Last item reached callback
  public void onLastItemReached(BusAdapter pAdapter, int pReturned)
  {
    //Does nothing unless the sub-classing activity overrides it
  }

  //List Listeners
  public void onItemClick(AdapterView<?> pAdapterView, View pV, int pPosition, long pID)
  {
    //Position 0 is the list header
    int listIndex = pPosition - 1;

    // Position 1 maps to index 0. The header (position 0) and the footer fall outside 0..size-1
    // and are ignored: with 5 buses the footer is position 6, index 5, which fails the size check.
    if(listIndex > -1 && listIndex < mSlimBusses.size())
    {
      final Intent intent = new Intent(this, BusScreen.class);
      intent.putExtra(BusScreen.SLIM_BUS, mSlimBusses.get(listIndex));

      startActivity(intent);
    }
  }

  //Handling button and option clicks
  public final void onBackPressed()
  {
    // onCloseActivity runs before the default back handling; this method is final, so subclasses
    // hook in through onCloseActivity.
    onCloseActivity();
    super.onBackPressed();
  }

  public boolean onCreateOptionsMenu(Menu pMenu)
  {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.default_menu, pMenu);

    return true; 
  }

  public boolean onOptionsItemSelected(MenuItem pItem)
  {
    // Returns true for the three handled items; any other item goes to the framework's handling.
    boolean retVal = true;
    switch (pItem.getItemId())
    {
      case R.id.default_menu_search :
        mTracker.trackEvent("Menu", "Item", "Search", 1);
        mTracker.trackEvent("Search", "SearchButton", "Menu", 1);
        onSearchRequested();
        break;
      case R.id.default_menu_settings :
        mTracker.trackEvent("Menu", "Item", "Settings", 2);
        startActivity(new Intent(this, PreferenceScreen.class));
        break;
      case R.id.default_menu_about :
        mTracker.trackEvent("Menu", "Item", "About", 4);
        showAboutBox();
        break;
      default :
        retVal = super.onOptionsItemSelected(pItem);
        break;
    }
    return retVal;
  }

  //Handling button and option clicks
  public boolean OnDialogClick(SBHAbstractDialog pDialog, int pButton)
  {
    boolean buttonClickHandled = true;
    
    // Returns false for unknown tags so an overriding subclass can tell the base class did not
    // handle them.
    int dialogTag = pDialog.getDialogTag();
    switch(dialogTag)
    {
      //Error Dialog
      case ERROR_DIALOG_TAG:
        // Any button other than the positive one counts as cancel.
        if(pButton == DialogInterface.BUTTON_POSITIVE)
        {
          //Accept
          dismissDialog();
          onRetryCollectData(getDataService(), getContractId());
        }
        else
        {
          //Cancel
          dismissDialog();
          onCancelCollectData();
        }
        break;
      
      //About box
      case ABOUT_BOX_TAG:
        //Accept
        dismissDialog();
        break;
        
      //Unknown
      default:
        buttonClickHandled = false;
    }
    
    return buttonClickHandled;
  }

  //Service Callback
  public final void onServiceConnected(ComponentName pName, IBinder pService)
  {
    //Done through binder
    mDataService =((DataService.LocalBinder)pService).getService();

    //Attach Contract
    int contractId = getContractId();
    // The binder is cast to DataService.LocalBinder, so this only works for the in-process service
    // bound in onStart. The contract is attached before onCollectData so the service has this
    // activity as its callback when collection starts.
    mDataService.attachContract(new ServiceContract(contractId, this));

    //Lets get started
    onCollectData(mDataService, contractId);
  }

  public final void onServiceDisconnected(ComponentName pName)
  {
    // With the reference cleared, onStop skips detaching the contract.
    mDataService = null;
  }

  public void onServiceError(Process pProcess)
  {
    String messageText;
    // A statistics failure only shows a toast and leaves mFaultingProcess and the dialog alone;
    // every other process opens a non-cancelable retry dialog.
    if(pProcess == Process.DOWNLOAD_BUS_STATISTICS)
      MessageUser.toast(this, getString(R.string.error_fetch_statistics), Toast.LENGTH_LONG);
    else
    {
      //Error message text
      switch(pProcess)
      {
        case DOWNLOAD_LIST:
        case DOWNLOAD_SEARCH:
          messageText = getString(R.string.error_fetch_list);
          break;
        case DOWNLOAD_BUS:
          messageText = getString(R.string.error_fetch_bus);
          break;
        case DOWNLOAD_IMAGE:
          messageText = getString(R.string.error_fetch_image);
          break;
        case DOWNLOAD_IMAGE_LIST:
          messageText = getString(R.string.error_fetch_images);
          break;
        default:
          messageText = getString(R.string.error_fetch_data);
      }
  
      //Set failed Process
      mFaultingProcess = pProcess;
      
      //Show failure dialog
      SBHAbstractDialog dialog = requestDialog(ERROR_DIALOG_TAG, messageText, null, getString(R.string.button_try_again), getString(R.string.button_cancel), false);
      dialog.show();
    }
  }
  
  /**
   * The title views are looked up only when the custom title was granted; the sub title is looked
   * up in both cases.
   */
  private void createTitle()
  {
    //Only available on titles that allow it
    if(mCustomTitleAllowed)
    {
      // setFeatureInt must come after setContentView and only works when the custom title feature
      // was granted.
      //Setting title content
      getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.sbh_title);

      //Getting title content
      mTxtTitle = (TextView)findViewById(R.id.sbh_title_text);
      mTxtTitle.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View pV)
        {
          //Track analytics data
          mTracker.trackEvent("SBHActivity", "Title", "TitleClick", 91);
          onTitleClick();
        }
      });
      
      //Progress Bar
      mProgBar = (ProgressBar)findViewById(R.id.sbh_title_progressbar);
      
      //Search Button
      mBtnSearch = (ImageButton)findViewById(R.id.sbh_title_search_button);
      mBtnSearch.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View V)
        {
          //Track analytics data
          mTracker.trackEvent("SBHActivity", "Title", "Search", 1);
          onSearchRequested();
        }
      });

      //Home Button
      mBtnHome = (ImageButton)findViewById(R.id.sbh_title_home_button);
      mBtnHome.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View V)
        {
          //Track analytics data
          mTracker.trackEvent("SBHActivity", "Title", "Home", 48);
          onHomeClick();
        }
      });
      mHomeButtonDivider = findViewById(R.id.sbh_title_home_button_divider);
    }

    //Sub Title
    mTxtSubTitle = (TextView)findViewById(R.id.sbh_title_sub);
  }
}
