/*
 * Checks that recreating a screen brings back what it already showed without fetching it again.
 * recreateOffline stops the web service and clears the dialog record before recreating, so a
 * refetch would surface as an error dialog or a missing value. Tests that start offline instead
 * check that the error dialog and progress bar survive recreation. tearDown turns the service back
 * on because several tests leave it off.
 */
package sojo.mobile.sbh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import phone.Phone;
import sojo.mobile.sbh.lists.ListType;

/**
 * A configuration change recreates the screen. With the web service stopped first, anything the
 * screen fetched again would end in an error dialog instead.
 */
@RunWith(RobolectricTestRunner.class)
public class RotationTest {

    @Before
    public void setUp() {
        Phone.install();
    }

    @After
    public void tearDown() {
        Phone.setWebServiceRunning(true);
    }

    private static String text(Activity activity, int id) {
        // Searching from the decor view covers the whole window, title bar included, and not only
        // the content view.
        return ((TextView) activity.getWindow().getDecorView().findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T recreateOffline(ActivityController<T> controller) {
        Phone.setWebServiceRunning(false);
        // The reset clears earlier dialogs, so getLatestDialog afterwards reports only dialogs
        // raised after recreation.
        ShadowDialog.reset();
        controller.recreate();
        // Long enough for a download to fail.
        long end = System.currentTimeMillis() + 500;
        Phone.waitUntil(() -> System.currentTimeMillis() > end);
        // controller.get() returns the new activity instance, not the one destroyed by the
        // recreation.
        return controller.get();
    }

    @Test
    public void mainKeepsItsGalleryStatisticsAndOpenDialog() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Phone.waitUntil(() -> text(controller.get(), R.id.main_text_amount_of_busses).length() > 0);
        // The about box is opened before recreation so the test can check that it is shown again
        // afterwards.
        shadowOf(controller.get()).clickMenuItem(R.id.default_menu_about);

        Main main = recreateOffline(controller);

        assertEquals("30", text(main, R.id.main_text_amount_of_busses));
        assertEquals("25", text(main, R.id.main_text_amount_of_busses_pictures));
        assertEquals(6, ((Gallery) main.findViewById(R.id.main_gallery)).getAdapter().getCount());
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals(main.getString(R.string.about_text), ((TextView) about.findViewById(R.id.dialog_message)).getText().toString());
        // No activity was started, so neither a version dialog nor a connection dialog came back
        // after recreation.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void busScreenKeepsItsBusAndPicture() {
        ActivityController<BusScreen> controller = Robolectric.buildActivity(BusScreen.class, BusScreenTest.intent(101)).setup();
        BusScreenTest.waitForPicture(controller.get());

        BusScreen screen = recreateOffline(controller);

        assertEquals("CTD374", text(screen, R.id.busscreen_regnr));
        assertEquals("Ombyggd till skolbuss.", text(screen, R.id.bus_screen_misc_info));
        // A picture 540 pixels wide shows the downloaded bitmap was kept, since offline a new one
        // could not be loaded.
        assertEquals(540, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.busscreen_image)).getDrawable()).getBitmap().getWidth());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void listScreenKeepsItsErrorDialog() {
        Phone.setWebServiceRunning(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusListScreen.class);
        intent.putExtra(BusListScreen.LIST_TO_SHOW, ListType.OWNER_CHANGES);
        ActivityController<BusListScreen> controller = Robolectric.buildActivity(BusListScreen.class, intent).setup();
        Phone.waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        // recreate() is called directly and not through recreateOffline, so the reset does not
        // clear the error dialog that must survive.
        controller.recreate();
        BusListScreen screen = controller.get();

        // The subtitle shows the list title even though the list itself never loaded.
        assertEquals("Owner changes", text(screen, R.id.sbh_title_sub));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(screen.getString(R.string.error_fetch_list), ((TextView) error.findViewById(R.id.dialog_message)).getText().toString());
        Phone.setWebServiceRunning(true);
        error.findViewById(R.id.dialog_positiveButton).performClick();
        // After Try again with the service back on, the list loads its 12 rows.
        Phone.waitUntil(() -> screen.getListAdapter() != null && screen.getListAdapter().getCount() == 12);
    }

    @Test
    public void busScreenBroughtBackAfterItsProcessEndedKeepsItsRegistration() {
        ActivityController<BusScreen> controller = Robolectric.buildActivity(BusScreen.class, BusScreenTest.intent(101)).setup();
        BusScreenTest.waitForPicture(controller.get());
        Bundle state = new Bundle();
        // saveInstanceState fills the Bundle the way the system does before the process is ended.
        controller.saveInstanceState(state);
        // While the process is gone, the phone keeps the saved state in a Parcel.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        // Reading through a Parcel unmarshals every value with the BusScreen class loader, so
        // anything kept only as a live object reference would not survive.
        Bundle kept = parcel.readBundle(BusScreen.class.getClassLoader());
        Phone.setWebServiceRunning(false);

        // The new screen is built offline from the parceled state, so everything it shows has to
        // come from that state.
        BusScreen screen = Robolectric.buildActivity(BusScreen.class, BusScreenTest.intent(101)).setup(kept).get();

        assertEquals("CTD374", text(screen, R.id.busscreen_regnr));
        BusScreenTest.clickButton(screen, 0);
        RegistrationScreen registration = BusScreenTest.next(screen, RegistrationScreen.class);
        // The registration history of three numbers is taken from the saved state, since no fetch
        // can succeed offline.
        assertEquals("CTD374, UBS219, BCO428", text(registration, R.id.registration_screen_regnr));
    }

    @Test
    public void busScreenKeepsItsTitleProgressAndErrorDialog() {
        Phone.setWebServiceRunning(false);
        ActivityController<BusScreen> controller = Robolectric.buildActivity(BusScreen.class, BusScreenTest.intent(102)).setup();
        // Bus 102 is loaded offline from the start, so its fetch ends in the error dialog.
        Phone.waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        controller.recreate();
        BusScreen screen = controller.get();

        // The title progress bar is still visible after recreation, because the fetch never
        // finished.
        assertEquals(View.VISIBLE, screen.getWindow().getDecorView().findViewById(R.id.sbh_title_progressbar).getVisibility());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(screen.getString(R.string.error_fetch_bus), ((TextView) error.findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void anEmptySearchKeepsOneDialogThatOkCloses() {
        ActivityController<SearchResultScreen> controller = Robolectric.buildActivity(SearchResultScreen.class, SearchResultScreenTest.query("")).setup();

        controller.recreate();

        // A set counts each dialog object once, so a dialog reported twice is not counted as two.
        Set<Dialog> showing = new HashSet<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        // Exactly one dialog must be showing, so recreation neither lost the empty-search dialog
        // nor added a second one.
        assertEquals(1, showing.size());
        Dialog dialog = showing.iterator().next();
        dialog.findViewById(R.id.dialog_positiveButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listScreensKeepTheirRows() {
        Intent list = new Intent(RuntimeEnvironment.getApplication(), BusListScreen.class);
        list.putExtra(BusListScreen.LIST_TO_SHOW, ListType.TOP);
        Intent search = SearchResultScreenTest.query("volvo");
        for (Intent intent : new Intent[] { list, search }) {
            // Both list screens share SBHListActivity, so one loop runs the same checks on each.
            ActivityController<? extends SBHListActivity> controller = intent == list
                    ? Robolectric.buildActivity(BusListScreen.class, intent).setup()
                    : Robolectric.buildActivity(SearchResultScreen.class, intent).setup();
            Phone.waitUntil(() -> controller.get().getListAdapter() != null);
            SearchResultScreenTest.waitForImages(controller.get());
            String firstRow = ((sojo.mobile.sbh.adapterhandling.BusAdapter) controller.get().getListAdapter()).getItem(0).getRegNr();

            SBHListActivity screen = recreateOffline(controller);

            assertEquals(12, screen.getListAdapter().getCount());
            assertEquals(firstRow, ((sojo.mobile.sbh.adapterhandling.BusAdapter) screen.getListAdapter()).getItem(0).getRegNr());
            assertNull(ShadowDialog.getLatestDialog());
            // The service is turned back on for the next loop pass; tearDown only runs after the
            // whole test.
            Phone.setWebServiceRunning(true);
        }
    }
}
