/*
 * Checks the menu and title bar shared by the app's screens, using one screen from each base
 * class, and also the settings screen for the way home. Each test opens the screens, clicks a menu
 * item or a title view, and reads the dialog or started activity that results. The screens are
 * built by the helpers in BusScreenTest and BusListScreenTest.
 */
package sojo.mobile.sbh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import phone.Phone;
import sojo.mobile.sbh.lists.ListType;

@RunWith(RobolectricTestRunner.class)
public class MenuAndTitleTest {

    @Before
    public void setUp() {
        Phone.install();
    }

    /** A screen of each base class: SBHActivity and SBHListActivity. */
    private static Activity[] screens() {
        // Bus 101 and the TOP list are opened through the other test classes' helpers, so both
        // screens are fully loaded.
        return new Activity[] { BusScreenTest.open(101), BusListScreenTest.open(ListType.TOP) };
    }

    @Test
    public void theMenusAboutBoxShowsItsTextAndOkClosesIt() {
        for (Activity screen : screens()) {
            shadowOf(screen).clickMenuItem(R.id.default_menu_about);

            Dialog about = ShadowDialog.getLatestDialog();
            // The about box is a plain Dialog, not an activity, so ShadowDialog reports it.
            assertTrue(about.isShowing());
            assertEquals(screen.getString(R.string.about_text), ((TextView) about.findViewById(R.id.dialog_message)).getText().toString());
            assertEquals(screen.getString(R.string.about_copyright), ((TextView) about.findViewById(R.id.dialog_sub_message)).getText().toString());
            about.findViewById(R.id.dialog_positiveButton).performClick();
            assertFalse(about.isShowing());
        }
    }

    @Test
    public void theMenuOpensSettingsAndSearch() throws Exception {
        for (Activity screen : screens()) {
            // Android finds the search screen on the activity, else on the application.
            ApplicationInfo app = screen.getPackageManager().getApplicationInfo(screen.getPackageName(), PackageManager.GET_META_DATA);
            // The search screen is declared at application level, so both screens find it through
            // the application's meta-data.
            assertEquals(".SearchResultScreen", app.metaData.getString("android.app.default_searchable"));

            shadowOf(screen).clickMenuItem(R.id.default_menu_settings);
            assertEquals(PreferenceScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

            // Robolectric has no search dialog to show; the request must not fail.
            assertTrue(shadowOf(screen).clickMenuItem(R.id.default_menu_search));
            // The title bar's search button takes the same path as the menu item and must leave
            // the screen running.
            screen.findViewById(R.id.sbh_title_search_button).performClick();
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void theTitleAndTheHomeButtonLeadBackToMain() {
        Activity settings = Robolectric.buildActivity(PreferenceScreen.class).setup().get();
        Activity[] screens = screens();
        // The settings screen is added because it has the same title bar without being one of the
        // two list or bus bases.
        for (Activity screen : new Activity[] { screens[0], screens[1], settings }) {
            for (int id : new int[] { R.id.sbh_title_text, R.id.sbh_title_home_button }) {
                screen.findViewById(id).performClick();

                Intent started = shadowOf(screen).getNextStartedActivity();
                assertEquals(Main.class.getName(), started.getComponent().getClassName());
                // Masking checks only that CLEAR_TOP is set, so Main is brought to the front with
                // the screens above it closed, whatever other flags the intent carries.
                assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
    }
}
