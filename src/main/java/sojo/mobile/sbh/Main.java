package sojo.mobile.sbh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import sojo.mobile.sbh.adapterhandling.ImageAdapter;
import sojo.mobile.sbh.lists.BusList;
import sojo.mobile.sbh.lists.ListType;
import sojo.mobile.sbh.objects.BusStatistics;
import sojo.mobile.sbh.objects.EvaluateVersionResult;
import sojo.mobile.sbh.objects.ImageAdapterItem;
import sojo.mobile.sbh.objects.vehicle.Bus;
import sojo.mobile.sbh.objects.vehicle.SlimBus;
import sojo.mobile.sbh.preferences.PreferenceHandler;
import sojo.mobile.sbh.utilities.Formatter;
import sojo.mobile.sbh.utilities.LogTags;
import sojo.mobile.sbh.utilities.messages.MessageUser;
import sojo.mobile.sbh.utilities.messages.SBHAbstractDialog;
import sojo.mobile.sbh.utilities.service.DataService;
import sojo.mobile.sbh.utilities.service.DataType;
import sojo.mobile.sbh.views.GalleryHeader;
import sojo.mobile.sbh.views.HorizontalCounter;

/**
 * The Main class
 */
public class Main extends SBHActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult, reused as dialog tags in OnDialogClick, so the two
     * handlers must stay in step and the values must stay distinct.
     */
    private final static int CAN_UPDATE_VERSION_DIALOG = 10;
    private final static int UNACTIVE_VERSION_DIALOG = 11;
    private final static int UNKNOWN_VERSION_DIALOG = 12;
    private final static int NO_INTERNET_CONNECTION_DIALOG = 13;
    private final static int COULDNT_CONNECT_TO_SBH_DATABASE = 14;
    /**
     * Bundle keys for the state written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    private final static String EXTRA_STATS = "sojo.mobile.sbh.Statistics";
    private final static String EXTRA_BUS_LIST = "sojo.mobile.sbh.BUSLIST";
    private final static String EXTRA_IMAGE_ADAPTER = "sojo.mobile.sbh.ImageAdapter";
    private final static String EXTRA_SELECTED_IMAGE = "sojo.mobile.sbh.SelectedImage";
    private final static String EXTRA_VERSION_EVALUATED = "sojo.mobile.sbh.VersionEvaluated";
    private final static String EXTRA_VERSION_EVALUATED_RESULT = "sojo.mobile.sbh.VersionEvaluatedResult";

    /**
     * The list size asked for, and the initial capacity of the item list in applyBusList. The
     * gallery still gets one item per bus in the list, however many that is.
     */
    private final int GALLERY_LIST_SIZE; // How many pictures shown per loading
    /**
     * Passed to every image download from this screen.
     */
    private final int GALLERY_IMAGE_WIDTH; // Px: width of the image

    private BusStatistics statistics;
    private BusList busList;
    private LinearLayout menuLayout;
    private ArrayList<String> menuList;
    private GalleryHeader galleryHeader;
    private TextView txtTotalBusses, txtBussesPictures, txtGallerySubHeader;
    private Gallery gallery;
    private ImageAdapter imageAdapter;
    private HorizontalCounter horizontalCounter;
    private boolean versionEvaluated;
    private EvaluateVersionResult versionResult;

    public Main() {
        GALLERY_LIST_SIZE = 6;
        GALLERY_IMAGE_WIDTH = 220;
        // Starting unevaluated makes the first onCollectData check the version before downloading
        // anything.
        versionEvaluated = false;
        versionResult = EvaluateVersionResult.UnknownVersion;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.main);
        startService(new Intent(this, DataService.class));
        findViews();
        setListeners();
        addMenu();
        disableHomeButton();
        getAnalyticsTracker().trackPageView("/Main");
    }

    @Override
    protected void onTitleClick() {
        // No titleClick action in this activity!
    }

    @Override
    protected int getContractId() {
        // Passed to every DataService call made from this screen.
        return 4660;
    }

    @Override
    protected void onCollectData(final DataService service, final int contractId) {
        // First check if we can access the Internet
        if (isOnline()) {
            // The version check comes first. Its answer arrives in onServiceFinished as
            // EVALUATE_RESULT, and the bus list download starts from there.
            if (!versionEvaluated) {
                setTitleProgressbarVisibility(View.VISIBLE);
                service.evaluateVersion(contractId);
            } else {
                // Skip URL validation when we already got an invalid URL!
                if (versionResult == EvaluateVersionResult.NoNewVersion
                        || versionResult == EvaluateVersionResult.CanUpdateVersion) {
                    // If the list missing
                    if (busList == null) {
                        setTitleProgressbarVisibility(View.VISIBLE);
                        // The list result goes to applyBusList, which then starts the image
                        // download.
                        service.downloadBusList(contractId, ListType.GALLERY_LIST, GALLERY_LIST_SIZE);
                    } else if (imageAdapter == null || gallery.getAdapter() == null) {
                        setTitleProgressbarVisibility(View.VISIBLE);
                        applyBusList(busList);
                    } else {
                        // Else check if we need to retry to download some images
                        final int count = imageAdapter.getCount();
                        // One item that still shows its fallback image is enough. downloadImages
                        // fetches the images for every bus again, so the loop stops at the first
                        // one.
                        for (int index = 0; index < count; index++) {
                            final ImageAdapterItem item = imageAdapter.getItem(index);
                            if (item.isFallbackImageUsed()) {
                                final SlimBus[] busses = busList.toSlimBusArray();
                                downloadImages(busses);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            // No internet access
            final Intent intentConnectionFailed = MessageUser.disruptiveMessageDialog(this,
                    NO_INTERNET_CONNECTION_DIALOG, getString(R.string.app_name),
                    getString(R.string.no_internet_connection), null,
                    getString(R.string.button_try_again), getString(R.string.button_close), false);
            // Make sure the URL is validated the next time we get Internet access!
            versionEvaluated = false;
            // This screen's RESULT_OK or dialog click leads to recallOnCollectData; any other
            // choice finishes the activity.
            startActivityForResult(intentConnectionFailed, NO_INTERNET_CONNECTION_DIALOG);
        }
    }

    @Override
    protected void onRetryCollectData(final DataService service, final int contractId) {
        onCollectData(service, contractId);
    }

    @Override
    protected void onCancelCollectData() {
        // Hide the title progressbar
        setTitleProgressbarVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCloseActivity() {
        // Ensure to stop the service!!!
        stopService(new Intent(this, DataService.class));
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter drops the gallery's hold on the adapter's item views.
        super.onDestroy();
        // Make sure we unregister all views!!!
        gallery.setAdapter(null);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (statistics != null) {
            outState.putParcelable(EXTRA_STATS, statistics);
        }
        if (busList != null) {
            outState.putParcelable(EXTRA_BUS_LIST, busList);
        }
        if (imageAdapter != null) {
            // The selected position is only saved together with the adapter, because restoring it
            // needs the adapter in place.
            outState.putBundle(EXTRA_IMAGE_ADAPTER, imageAdapter.saveInstance());
            outState.putInt(EXTRA_SELECTED_IMAGE, gallery.getSelectedItemPosition());
        }
        outState.putBoolean(EXTRA_VERSION_EVALUATED, versionEvaluated);
        outState.putInt(EXTRA_VERSION_EVALUATED_RESULT, versionResult.getIntegerValue());
    }

    @Override
    protected void onRestoreInstanceState(final Bundle state) {
        super.onRestoreInstanceState(state);
        // If any step of the restore fails, all cached data is cleared so the next collect starts
        // over from the version check.
        try {
            // Prevent the onCreate method from downloading the list again
            if (state.containsKey(EXTRA_STATS)) {
                statistics = state.getParcelable(EXTRA_STATS);
                displayStatistics(statistics);
            }
            if (state.containsKey(EXTRA_BUS_LIST)) {
                busList = state.getParcelable(EXTRA_BUS_LIST);
            }
            if (state.containsKey(EXTRA_IMAGE_ADAPTER)) {
                imageAdapter = new ImageAdapter(this);
                imageAdapter.restoreInstance(state.getBundle(EXTRA_IMAGE_ADAPTER));
                gallery.setAdapter(imageAdapter);
                gallery.setSelection(state.getInt(EXTRA_SELECTED_IMAGE));
                horizontalCounter.setAmountOfItems(imageAdapter.getCount());
                horizontalCounter.setSelectedItem(gallery.getSelectedItemPosition());
            }
            versionEvaluated = state.getBoolean(EXTRA_VERSION_EVALUATED);
            // When the key is missing, UnknownVersion is used.
            versionResult = EvaluateVersionResult.getEnumValue(state.getInt(EXTRA_VERSION_EVALUATED_RESULT,
                    EvaluateVersionResult.UnknownVersion.getIntegerValue()));
        } catch (Exception e) {
            Log.e(LogTags.SBH_Main.name(), "An error occured in onRestoreInstanceState: " + e.getMessage());
            statistics = null;
            busList = null;
            imageAdapter = null;
            versionEvaluated = false;
        }

    }

    /**
     * Triggers when the activity is returning to this activity. With other words, the other activity closed.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Handles the same choices as OnDialogClick. RESULT_OK plays the part of the positive
        // button.
        if (requestCode == CAN_UPDATE_VERSION_DIALOG) {
            if (resultCode == RESULT_OK) {
                launchMarket();
            } else {
                downloadData();
            }
        } else if (requestCode == UNACTIVE_VERSION_DIALOG) {
            if (resultCode == RESULT_OK) {
                // The version is checked again when the user comes back from the market.
                versionEvaluated = false;
                launchMarket();
            } else {
                finish(); // No other choice, we won't work anymore without a valid version.
            }
        } else if (requestCode == UNKNOWN_VERSION_DIALOG) {
            finish();
        } else if (requestCode == NO_INTERNET_CONNECTION_DIALOG || requestCode == COULDNT_CONNECT_TO_SBH_DATABASE) {
            if (resultCode == RESULT_OK) {
                recallOnCollectData();
            } else {
                finish();
            }
        }
    }

    /**
     * Find all necessary views
     */
    private void findViews() {
        // Find the menu items layout
        menuLayout = (LinearLayout) findViewById(R.id.main_screen_menu_layout);
        // Find the gallery header to display the indicator points
        galleryHeader = (GalleryHeader) findViewById(R.id.main_gallery_header);
        // Find the horizontal counter for the gallery
        horizontalCounter = (HorizontalCounter) findViewById(R.id.main_gallery_counter);
        // Find the gallery control
        gallery = (Gallery) findViewById(R.id.main_gallery);
        // Find the textview under the gallery
        txtGallerySubHeader = (TextView) findViewById(R.id.main_gallery_sub_header);
        // Find the textviews that we need to update
        txtTotalBusses = (TextView) findViewById(R.id.main_text_amount_of_busses);
        txtBussesPictures = (TextView) findViewById(R.id.main_text_amount_of_busses_pictures);
    }

    /**
     * Sets al the listeners on the views
     */
    private void setListeners() {
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> apdater, final View v, final int index, final long id) {
                galleryItemClick(index);
            }
        });
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int index, final long arg3) {
                // Only acts once a list is loaded and the index lies within it.
                if (busList != null && index < busList.getListCount()) {
                    horizontalCounter.setSelectedItem(index);
                    txtGallerySubHeader.setText(imageAdapter.getItem(index).getText());
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> arg0) {
                txtGallerySubHeader.setText("");
                // Both -1 are passed when nothing is selected.
                galleryHeader.setPoints(-1, -1);
            }
        });
    }

    @Deprecated
    private void setGalleryHeaderValues(final int selectedIndex, final int items) {
        // Example: items 6 and selectedIndex 2 give itemCount 5, itemsToRight 3 and itemsToLeft 2.
        // itemsToLeft always equals selectedIndex.
        final int itemCount = items - 1;
        final int itemsToRight = itemCount - selectedIndex;
        final int itemsToLeft = itemCount - itemsToRight;
        galleryHeader.setPoints(itemsToLeft, itemsToRight);
    }

    private void displayStatistics(final BusStatistics stats) {
        // A null result is stored as well, so applyImages asks for the statistics again. The text
        // views keep their old values in that case.
        statistics = stats;
        if (stats != null) {
            txtTotalBusses.setText(Formatter.formatInt(stats.getTotalAmountOfBusses(), 0));
            txtBussesPictures.setText(Formatter.formatInt(stats.getBussesWithPictures(), 0));
        }
    }

    /**
     * Method to add the menuoptions
     */
    private void addMenu() { // Add the menu buttons
        menuList = new ArrayList<String>();
        menuList.addAll(Arrays.asList(getResources().getStringArray(R.array.main_list_menu_options)));
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Add the buttons and the dividers to the layout
        final int size = menuList.size();
        // Dividers only go between buttons. For example, 5 options give 5 buttons and 4 dividers.
        for (int i = 0; i < size; i++) {
            final Button btn = (Button) inflater.inflate(R.layout.main_list_menu, null);
            btn.setText(menuList.get(i));
            // Every button shares this activity as its listener. onClick passes the button's text
            // on to menuClick.
            btn.setOnClickListener(this);
            menuLayout.addView(btn);
            if (i != size - 1) {
                // Don't make a divider after the last items
                final View divider = inflater.inflate(R.layout.main_list_divider, null);
                menuLayout.addView(divider);
            }
        }
    }

    /**
     * Triggers every time a menu button gets clicked on
     * 
     * @param menuValue The Menu value how is clicked on
     */
    private void menuClick(final String menuValue) {
        // The match is on the button label, so only the first five menu entries open a list. A
        // label that matches none of them leaves NONE and nothing starts. With duplicate labels,
        // the first one wins.
        int listType = ListType.NONE;
        if (menuList.get(0).equals(menuValue)) {
            listType = ListType.TOP;
        } else if (menuList.get(1).equals(menuValue)) {
            listType = ListType.NEW_REGISTRATION;
        } else if (menuList.get(2).equals(menuValue)) {
            listType = ListType.UNREGISTRATION;
        } else if (menuList.get(3).equals(menuValue)) {
            listType = ListType.UPDATES;
        } else if (menuList.get(4).equals(menuValue)) {
            listType = ListType.OWNER_CHANGES;
        }
        // Make sure we have a choice
        if (listType != ListType.NONE) {
            final Intent i = new Intent(this, BusListScreen.class);
            i.putExtra(BusListScreen.LIST_TO_SHOW, listType);
            startActivity(i);
        }
    }

    /**
     * Triggers every time the user clicks on a picture in the gallery
     * 
     * @param index The index of the bus
     */
    private void galleryItemClick(final int index) {
        final Intent intent = new Intent(this, BusScreen.class);
        // The gallery index is the adapter index, which is also the position of the bus in the
        // list.
        intent.putExtra(BusScreen.SLIM_BUS, imageAdapter.getItem(index).getBus());
        startActivity(intent);
    }

    /**
     * Handle the result from the version evaluation statement.
     * 
     * @param value The result from the version evaluation statement
     */
    private void handleVersionEvaluationResult(final EvaluateVersionResult value) {
        // Stored before branching so onCollectData can decide later whether to continue loading.
        versionResult = value;
        switch (value) {
            case ConnectionFailed: {
                final Intent intentConnectionFailed = MessageUser.disruptiveMessageDialog(this,
                        NO_INTERNET_CONNECTION_DIALOG, getString(R.string.app_name),
                        getString(R.string.no_internet_connection), null,
                        getString(R.string.button_try_again), getString(R.string.button_close), false);
                // Make sure the URL is validated the next time we get Internet access!
                versionEvaluated = false;
                startActivityForResult(intentConnectionFailed, NO_INTERNET_CONNECTION_DIALOG);
                break;
            }
            case NoNewVersion: {
                // He got the most up to date version, launch our data service
                getDataService().downloadBusList(getContractId(), ListType.GALLERY_LIST, GALLERY_LIST_SIZE);
                versionEvaluated = true;
                break;
            }
            case CanUpdateVersion: {
                final Intent intentUpdate = MessageUser.disruptiveMessageDialog(this, CAN_UPDATE_VERSION_DIALOG,
                        getString(R.string.app_name), getString(R.string.can_update_version), null,
                        getString(R.string.button_take_me_there), getString(R.string.button_update_later), true);
                // Marked as evaluated, so that after "update later" onCollectData continues with
                // the list instead of checking again.
                versionEvaluated = true;
                startActivityForResult(intentUpdate, CAN_UPDATE_VERSION_DIALOG);
                break;
            }
            case UnActiveVersion: {
                final Intent intentUnActive = MessageUser.disruptiveMessageDialog(this, UNACTIVE_VERSION_DIALOG,
                        getString(R.string.app_name), getString(R.string.unactive_version), null,
                        getString(R.string.button_take_me_there), getString(R.string.button_close), false);
                versionEvaluated = true;
                startActivityForResult(intentUnActive, UNACTIVE_VERSION_DIALOG);
                break;
            }
            case UnknownVersion: {
                final Intent intentUnknown = MessageUser.disruptiveMessageDialog(this, UNKNOWN_VERSION_DIALOG,
                        getString(R.string.app_name), getString(R.string.unknown_version), null,
                        getString(R.string.button_close), null, false);
                versionEvaluated = true;
                startActivityForResult(intentUnknown, UNKNOWN_VERSION_DIALOG);
                break;
            }
            case CouldntConnectToDatabase: {
                final Intent intentCouldntConnectToDatabase = MessageUser.disruptiveMessageDialog(this,
                        COULDNT_CONNECT_TO_SBH_DATABASE, getString(R.string.app_name),
                        getString(R.string.couldnt_connect_to_sbh_database), null,
                        getString(R.string.button_try_again), getString(R.string.button_close), false);
                // Reset so a retry runs the version check again, as for ConnectionFailed.
                versionEvaluated = false;
                startActivityForResult(intentCouldntConnectToDatabase, COULDNT_CONNECT_TO_SBH_DATABASE);
                break;
            }
        }
    }

    /**
     * Apply the new busList
     * 
     * @param list The new buslist
     */
    private void applyBusList(final BusList list) {
        busList = list;
        // Slim array index i and list.getBus(i) must refer to the same bus, because each item
        // pairs the two.
        final SlimBus[] busses = list.toSlimBusArray();
        final ArrayList<ImageAdapterItem> items = new ArrayList<ImageAdapterItem>(GALLERY_LIST_SIZE);
        final int count = busses.length;
        for (int i = 0; i < count; i++) {
            final SlimBus slimBus = busses[i];
            final Bus bus = list.getBus(i);
            final String text;
            if (bus.getRegistration() != null) {
                // The gallery caption is the first registration number. A bus without a
                // registration gets an empty caption.
                text = bus.getRegistration().getRegNr().getFirstRegNr();
            } else {
                text = "";
            }
            // Every item starts on its fallback image until its bitmap arrives. onCollectData uses
            // that flag to decide on a retry.
            final ImageAdapterItem item = new ImageAdapterItem(true, slimBus, text, null);
            items.add(item);
        }
        imageAdapter = new ImageAdapter(this, items);
        // Give the imageAdapter to the gallery to display
        gallery.setAdapter(imageAdapter);
        // Notify the about the amount of items we're gonna display
        horizontalCounter.setAmountOfItems(list.getListCount());
        downloadImages(busses);
    }

    /**
     * Apply the new images
     * 
     * @param images The new images to apply
     */
    private void applyImages(final BitmapDrawable[] images) {
        final int count = images.length;
        for (int i = 0; i < count; i++) {
            // Image i replaces item i, so the images must be in the same order as the slim bus
            // array and no longer than it.
            imageAdapter.changeItemBitmap(i, false, images[i].getBitmap());
        }
        // The loading chain is list, then images, then statistics. Statistics are fetched only
        // once, and the progress bar is hidden when the chain ends.
        if (statistics == null) {
            getDataService().downloadBusStatistics(getContractId());
        } else {
            setTitleProgressbarVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts the download a new list of busses and images
     */
    private void downloadData() {
        getDataService().downloadBusList(getContractId(), ListType.GALLERY_LIST, GALLERY_LIST_SIZE);
    }

    /**
     * (Re)start the download of the list if images
     * 
     * @param busses The list of busses we want to download the images
     */
    private void downloadImages(final SlimBus[] busses) {
        getDataService().downloadImages(getContractId(), busses, GALLERY_IMAGE_WIDTH, new PreferenceHandler(this).getMainPartialDownload());
    }

    /**
     * Launch the market with the SecondBusHobby URL to update the app.
     */
    private void launchMarket() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market: scheme is handled by the store app, which opens the page for this package.
        intent.setData(Uri.parse("market://details?id=sojo.mobile.sbh"));
        startActivity(intent);
    }

    private boolean isOnline() {
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active.
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    public void onClick(final View v) {
        // We only have buttons in this screen
        if (v.getId() == R.id.menu_button) {
            final Button btn = (Button) v;
            menuClick(btn.getText().toString());
        }
    }

    @Override
    public boolean OnDialogClick(final SBHAbstractDialog dialog, final int buttonType) {
        // The superclass handles its own dialogs first. Tags this screen does not know return
        // false, so the caller can go on looking for a handler.
        boolean handled = super.OnDialogClick(dialog, buttonType);
        if (!handled) {
            handled = true; // Assume we handled the right dialog

            final int tag = dialog.getDialogTag();
            if (tag == CAN_UPDATE_VERSION_DIALOG) {
                dismissDialog();
                // User may loose data by not updating, but can still work
                if (buttonType == AlertDialog.BUTTON_POSITIVE) {
                    launchMarket();
                } else {
                    // Update later, start work
                    downloadData();
                }
            } else if (tag == UNACTIVE_VERSION_DIALOG) {
                dismissDialog();
                // User has an unactive version, User can't work with this app.
                if (buttonType == AlertDialog.BUTTON_POSITIVE) {
                    // He go's to a market, but if he comes back, we want to re-evaluate
                    versionEvaluated = false;
                    launchMarket();
                } else {
                    finish(); // No other choice, we won't work anymore without a valid version.
                }
            } else if (tag == UNKNOWN_VERSION_DIALOG) {
                dismissDialog();
                // We can't evaluate the version, we can't work
                finish();
            } else if (tag == NO_INTERNET_CONNECTION_DIALOG || tag == COULDNT_CONNECT_TO_SBH_DATABASE) {
                dismissDialog();
                if (buttonType == AlertDialog.BUTTON_POSITIVE) {
                    // User wants to try again
                    recallOnCollectData();
                } else {
                    // We can't work without an Internet connection
                    finish();
                }
            } else {
                handled = false;
            }
        }
        return handled;
    }

    /**
     * This method triggers when the service is finished.
     * 
     * @param result The data result
     */
    @Override
    public void onServiceFinished(final DataType type, final Object result) {
        switch (type) {
            case NOTIFICATION: {
                // Same ending as applyImages: fetch statistics once, otherwise hide the progress
                // bar.
                if (statistics == null) {
                    getDataService().downloadBusStatistics(getContractId());
                } else {
                    setTitleProgressbarVisibility(View.INVISIBLE);
                }
                break;
            }
            case IMAGE_LIST: {
                applyImages((BitmapDrawable[]) result);
                break;
            }
            case BUSLIST: {
                applyBusList((BusList) result);
                break;
            }
            case BUS_STATISTICS: {
                displayStatistics((BusStatistics) result);
                setTitleProgressbarVisibility(View.INVISIBLE);
                break;
            }
            case EVALUATE_RESULT: {
                handleVersionEvaluationResult((EvaluateVersionResult) result);
                break;
            }
        }
    }

    /**
     * Action to perform when a partial work item is finished
     * 
     * @param progress The progress
     * @param type The type of work finished
     * @param result The result
     */
    @Override
    public void onPartialWorkFinished(final int progress, final DataType type, final Object result) {
        if (type == DataType.IMAGE) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) result;
            // Here progress is the index of the item whose image just finished, so each picture
            // shows as soon as it arrives.
            imageAdapter.changeItemBitmap(progress, false, bitmapDrawable.getBitmap());
        }
    }
}
