package sojo.mobile.sbh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import sojo.mobile.sbh.objects.vehicle.Bus;
import sojo.mobile.sbh.objects.vehicle.SlimBus;
import sojo.mobile.sbh.utilities.Formatter;
import sojo.mobile.sbh.utilities.messages.MessageUser;
import sojo.mobile.sbh.utilities.service.DataService;
import sojo.mobile.sbh.utilities.service.DataType;

/**
 * Displays the information and image of a single bus.
 */
public class BusScreen extends SBHActivity implements View.OnClickListener {

    public static final String BUS_HAS_IMAGE = "BusHasImage";
    public static final String CHASSI = "Chassi";
    public static final String BODY = "Body";
    public static final String DRIVELINE = "DriveLine";
    public static final String REGISTRATION = "Registration";
    public static final String REG_NR = "RegNr";
    public static final String SLIM_BUS = "SlimBus";

    private static final String ANIMATION_SHOWN = "AnimationShown";
    private static final String BUS = "BUS";
    private static final String DRAWABLE = "IMAGE";
    public static final String TECHNICAL_DATA = "TechnicalData";
    public static final String OWNERHISTORY = "OwnerHistory";

    private SlimBus slimBus;
    private TextView mTxtRegNr;
    private LinearLayout mMenuLayout;
    private Animation imageViewAnimation;
    private TextView mTxtUpdated;
    private TextView mTxtShown;
    private ImageView mImageView;

    private Bitmap bitmap;

    private boolean mAnimationShown = false;

    private Bus bus;

    private ArrayList<String> menuList;

    private TextView mTxtMiscInfo;

    /**
     * Instantiate the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        onCreate(savedInstanceState, R.layout.busscreen);

        mMenuLayout = (LinearLayout) findViewById(R.id.bus_screen_menu_layout);

        mTxtRegNr = (TextView) findViewById(R.id.busscreen_regnr);
        mTxtShown = (TextView) findViewById(R.id.busscreen_shown);
        mTxtUpdated = (TextView) findViewById(R.id.busscreen_updated);
        mTxtMiscInfo = (TextView) findViewById(R.id.bus_screen_misc_info);

        mImageView = (ImageView) findViewById(R.id.busscreen_image);
        mImageView.setOnClickListener(this);

        addMenu();

        Intent intent = getIntent();
        // If the extra is missing, slimBus stays null and onCollectData starts no download.
        if (intent.hasExtra(SLIM_BUS)) {
            slimBus = (SlimBus) intent.getParcelableExtra(SLIM_BUS);
        }

        getAnalyticsTracker().trackPageView("/BusScreen");
    }

    @Override
    protected int getContractId() {
        return 4664;
    }

    @Override
    protected void onCollectData(DataService dataservice, int contract) {
        // With no bus yet, only the bus is requested, and onServiceFinished chains the image
        // download. With a restored bus, the views are refilled and only a missing image is
        // fetched.
        if (slimBus != null) {
            if (bus == null) {
                setTitleProgressbarVisibility(View.VISIBLE);

                dataservice.downloadBus(contract, slimBus.getId());
            } else {
                setBus(bus);
                mMenuLayout.setEnabled(true);

                if (bitmap == null) {
                    if (bus.hasImage()) {
                        setTitleProgressbarVisibility(View.VISIBLE);

                        dataservice.downloadImage(contract, slimBus.getId(), 600);
                    }
                } else {

                    setBitmap(bitmap);
                    setTitleProgressbarVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected void onRetryCollectData(DataService dataservice, int contract) {
        // A retry repeats the same checks, so it fetches only what is still missing: the bus, or
        // just its image.
        onCollectData(dataservice, contract);
    }

    @Override
    protected void onCancelCollectData() {
        setTitleProgressbarVisibility(View.INVISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        saveInstance(state);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);

        restoreInstance(state);
    }

    /**
     * The bitmap is stored only together with the bus, and restoreInstance reads it only when BUS
     * is present. An image is never restored without its bus.
     */
    private void saveInstance(Bundle state) {
        state.putParcelable(SLIM_BUS, slimBus);
        state.putBoolean(ANIMATION_SHOWN, mAnimationShown);

        if (bus != null) {
            state.putParcelable(BUS, bus);

            if (bitmap != null) {
                state.putParcelable(DRAWABLE, bitmap);
            }
        }

    }

    /**
     * The animation flag is restored before setBitmap runs. A restored image is therefore shown at
     * once instead of replaying the enlarge animation.
     */
    private void restoreInstance(Bundle state) {
        slimBus = state.getParcelable(SLIM_BUS);
        mAnimationShown = state.getBoolean(ANIMATION_SHOWN);

        if (state.containsKey(BUS)) {
            setBus((Bus) state.getParcelable(BUS));

            if (state.containsKey(DRAWABLE)) {
                setBitmap((Bitmap) state.getParcelable(DRAWABLE));
            }
        }
    }

    /**
     * Initialize the animation for the {@link BusScreen#mImageView}.
     */
    private void setUpAnimation() {

        imageViewAnimation = AnimationUtils.loadAnimation(this, R.anim.image_enlarger_animation);
        imageViewAnimation.reset();
        imageViewAnimation.setAnimationListener(new Animation.AnimationListener() {
            /** {@inheritDoc} */
            @Override
            public void onAnimationStart(Animation animation) {
                mImageView.setBackgroundResource(R.drawable.imageview_background);
            }

            /** {@inheritDoc} */
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            /** {@inheritDoc} */
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Display the current bus' image.
     * 
     * @param image
     *        the image to display, or null to hide the image view
     */

    private void setBitmap(Bitmap image) {
        bitmap = image;

        if (image == null) {
            mImageView.setVisibility(View.GONE);
        } else {
            mImageView.setImageBitmap(image);

            // Setup the animation
            setUpAnimation();

            // setUpAnimation loads a fresh animation on every call. The zero duration therefore
            // affects only this instance and has to be set again after each reload.
            if (mAnimationShown) {
                // The animation has already been shown once. No point to
                // perform the same animation again. We can simply set the
                // duration to 0 and nothing will happen.
                imageViewAnimation.setDuration(0);
            }

            // Start the animation, either completely displayed or not
            // at all depending on if the animation has been shown before.
            mImageView.startAnimation(imageViewAnimation);
            // This is set only after the first image has been shown. A null image leaves it
            // unchanged, so a later image still animates.
            mAnimationShown = true;
        }
    }

    /**
     * Display the current bus' information.
     * 
     * @param bus
     *        the bus to display
     */
    private void setBus(Bus bus) {
        this.bus = bus;

        if (bus.getRegistration() != null) {
            String regNr = bus.getRegistration().getRegNr().getFirstRegNr();

            // An empty first registration number is replaced by the "unknown" text. If there is no
            // registration at all, the field keeps its previous text.
            if (regNr.length() < 1) {
                regNr = getString(R.string.unknown_regnr);
            }
            mTxtRegNr.setText(regNr);
        }
        mTxtShown.setText(Formatter.formatInt(bus.getShown(), 0));

        mTxtUpdated.setText(bus.getLastUpdated());

        String miscInformation = bus.getMiscInformation();
        if (miscInformation != null && miscInformation.length() > 0) {
            mTxtMiscInfo.setVisibility(View.VISIBLE);
            mTxtMiscInfo.setText(miscInformation);
        } else {
            // INVISIBLE rather than GONE, so the empty field still takes its place in the layout.
            mTxtMiscInfo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds the menu options supported by this activity, with a divider between each option.
     */
    private void addMenu() {

        // The order of this list must match the branches in menuClick, which compare labels by
        // position 0 to 3. Reordering the string array changes which screen each button opens.
        menuList = new ArrayList<String>();
        menuList.addAll(Arrays.asList(getResources().getStringArray(
                R.array.busscreen_list_menu_options)));

        LayoutInflater layoutInflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int size = menuList.size();
        // An empty array adds no buttons. A single option gets no divider.
        for (int i = 0; i < size; i++) {
            Button btn = (Button) layoutInflater.inflate(R.layout.main_list_menu, null);
            btn.setText(menuList.get(i));
            btn.setOnClickListener(this);
            mMenuLayout.addView(btn);

            // do not add a divider under the last option
            if (i != (size - 1)) {
                View divider = layoutInflater.inflate(R.layout.main_list_divider, null);
                mMenuLayout.addView(divider);
            }
        }
    }

    /**
     * Redirect the user to a new screen based on which menu option is pressed.
     * 
     * @param menuOption
     *        the string name of the option pressed
     */
    private void menuClick(String menuOption) {
        Intent intent = null;

        // Before the bus has loaded, a click does nothing and records no analytics event.
        if (bus != null) {
            getAnalyticsTracker().trackEvent("BusScreen", "MenuList", menuOption, 90);

            // Matching is by label text, so if two options had the same label, the first branch
            // would always win.
            if (menuList.get(0).equals(menuOption)) {
                intent = getIntentForRegistration();
            } else if (menuList.get(1).equals(menuOption)) {
                intent = getIntentForBody();
            } else if (menuList.get(2).equals(menuOption)) {
                // Owner history and technical data open their screens only when the list is
                // present and non-empty. Otherwise a toast is shown and no screen is started.
                if (bus.getOwnerHistory() != null) {
                    if (bus.getOwnerHistory().getListCount() > 0) {
                        intent = getIntentForOwnerHistory();
                    } else {
                        displayToast(getString(R.string.empty_owner_history));
                    }
                } else {
                    displayToast(getString(R.string.empty_owner_history));
                }
            } else if (menuList.get(3).equals(menuOption)) {
                if (bus.getTechnicalData() != null) {
                    if (bus.getTechnicalData().getListCount() > 0) {
                        intent = getIntentForTechnicalData();
                    } else {
                        displayToast(getString(R.string.empty_technical_data));
                    }
                } else {
                    displayToast(getString(R.string.empty_technical_data));
                }
            }
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Simple method to display a toast in a one line simple calls. Toasts displayed by this method
     * will display for a short amount of time (toast duration parameter sent to MessageUser is
     * <code>Toast.LENGTH_SHORT</code>).
     * 
     * @param toastText
     *        text to be displayed
     */
    private void displayToast(String toastText) {
        MessageUser.toast(this, toastText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns an intent that can be passed into {@link #startActivity(Intent)}. The intent is setup
     * to display the registration information for <code>bus</code>.
     * 
     * @return an intent for {@link RegistrationScreen}
     */
    private Intent getIntentForRegistration() {
        Intent intent = new Intent(this, RegistrationScreen.class);

        // The extra is left out when there is no registration, so RegistrationScreen must cope
        // with it being absent.
        if (bus.getRegistration() != null) {
            intent.putExtra(REGISTRATION, bus.getRegistration());
        }

        return intent;
    }

    /**
     * Returns an intent that can be passed into {@link #startActivity(Intent)}. The intent is setup
     * to display the body information for <code>bus</code>.
     * 
     * @return an intent for {@link BodyScreen}
     */
    private Intent getIntentForBody() {
        Intent intent = new Intent(this, BodyScreen.class);

        if (bus.getRegistration() != null) {
            intent.putExtra(REG_NR, bus.getRegistration().getRegNr().getFirstRegNr());
        }

        if (bus.getBody() != null) {
            intent.putExtra(BODY, bus.getBody());
        }

        if (bus.getChassi() != null) {
            intent.putExtra(CHASSI, bus.getChassi());
        }

        if (bus.getDriveLine() != null) {
            intent.putExtra(DRIVELINE, bus.getDriveLine());
        }

        return intent;
    }

    /**
     * Returns an intent that can be passed into {@link #startActivity(Intent)}. The intent is setup
     * to display the owner history information for <code>bus</code>.
     * 
     * @return an intent for {@link OwnerHistoryScreen}
     */
    private Intent getIntentForOwnerHistory() {
        Intent intent = new Intent(this, OwnerHistoryScreen.class);

        if (bus.getRegistration() != null) {
            intent.putExtra(REG_NR, bus.getRegistration().getRegNr().getFirstRegNr());
        }

        intent.putExtra(OWNERHISTORY, bus.getOwnerHistory());

        return intent;
    }

    /**
     * Returns an intent that can be passed into {@link #startActivity(Intent)}. The intent is setup
     * to display the technical data for <code>bus</code>.
     * 
     * @return an intent for {@link TechnicalDataScreen}
     */
    private Intent getIntentForTechnicalData() {
        Intent intent = new Intent(this, TechnicalDataScreen.class);

        if (bus.getRegistration() != null) {
            intent.putExtra(REG_NR, bus.getRegistration().getRegNr().getFirstRegNr());
        }

        intent.putExtra(TECHNICAL_DATA, bus.getTechnicalData());

        return intent;
    }

    /**
     * Handle's the user's click of the view. {@link BusScreen} implements
     * {@link View.OnClickListener} and handles clicks on the menu options and on the bus image,
     * which opens the image in a zoomable view.
     * 
     * @param view
     *        the view that was clicked
     */
    public void onClick(View view) {
        int id = view.getId();

        // Every inflated menu button shares this id, so the option is identified by the button's
        // text, not by its view.
        if (id == R.id.menu_button) {
            Button btn = (Button) view;
            String menuOption = btn.getText().toString();

            menuClick(menuOption);
        } else if (id == R.id.busscreen_image) {

            // Clicks on the image are ignored until both the bus and its bitmap are loaded.
            if (bus != null && bitmap != null) {
                Intent intent = new Intent(this, ZoomActivity.class);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                // The bitmap is passed to ZoomActivity as JPEG bytes at quality 100 in an intent
                // extra, so the intent grows with the image size.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                byte[] bitmapdata = bos.toByteArray();

                intent.putExtra(ZoomActivity.BITMAP, bitmapdata);

                startActivity(intent);
            }
        }
    }

    @Override
    public void onServiceFinished(DataType type, Object data) {
        if (type == DataType.BUS) {
            Bus bus = (Bus) data;

            setBus(bus);
            mMenuLayout.setEnabled(true);

            // The progress bar stays visible while the image downloads and is hidden in the IMAGE
            // branch. When the bus has no image, it is hidden here.
            if (bus.hasImage()) {
                setTitleProgressbarVisibility(View.VISIBLE);

                getDataService().downloadImage(getContractId(), bus.getId(), 540);
            } else {
                setTitleProgressbarVisibility(View.INVISIBLE);
            }
        } else if (type == DataType.IMAGE) {
            // The service is expected to deliver IMAGE data as a BitmapDrawable. Any other type
            // would make this cast throw.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) data;
            Bitmap bitmap = bitmapDrawable.getBitmap();

            setBitmap(bitmap);
            setTitleProgressbarVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPartialWorkFinished(int amount, DataType type, Object data) {
    }
}
