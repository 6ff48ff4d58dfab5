/*
 * Robolectric tests of BusScreen, run in the environment that Phone.install sets up before each
 * test. A test opens the screen with the intent a list row would send and waits for the picture.
 * It then checks the fields, presses each menu button and starts the activity that was asked for,
 * checks the toasts shown for empty data, and retries after a failed download. The helpers are
 * package-level, so other tests can open the screen and press its buttons in the same way.
 */
package sojo.mobile.sbh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;
import sojo.mobile.sbh.objects.vehicle.SlimBus;

@RunWith(RobolectricTestRunner.class)
public class BusScreenTest {

    @Before
    public void setUp() {
        Phone.install();
    }

    /** The intent that a list row sends for the bus. */
    static Intent intent(int busId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusScreen.class);
        // Only the id varies here; the assertions below show that the screen fetches the rest of
        // the bus by that id.
        intent.putExtra(BusScreen.SLIM_BUS, new SlimBus(busId, true, ""));
        return intent;
    }

    static BusScreen open(int busId) {
        return Robolectric.buildActivity(BusScreen.class, intent(busId)).setup().visible().get();
    }

    static void waitForPicture(BusScreen screen) {
        ImageView image = screen.findViewById(R.id.busscreen_image);
        // Polls until the image view has a drawable, which the tests use as the sign that the bus
        // has loaded.
        Phone.waitUntil(() -> image.getDrawable() != null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks the bus screen's button at the position of busscreen_list_menu_options. */
    static void clickButton(BusScreen screen, int position) {
        // Buttons are matched by their label from the string array, so position is the index into
        // that array, not into the layout's children. Children that are not Buttons are skipped.
        String label = screen.getResources().getStringArray(R.array.busscreen_list_menu_options)[position];
        ViewGroup menu = screen.findViewById(R.id.bus_screen_menu_layout);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof Button && ((Button) menu.getChildAt(i)).getText().toString().equals(label)) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        // Fails the test when no button carries the label.
        throw new AssertionError("no button " + label);
    }

    /** Starts the activity that the bus screen asked for, as the phone would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(BusScreen screen, Class<T> type) {
        // Takes the intent the screen recorded, without launching it. The class is checked before
        // the activity is built from that same intent, so it receives the screen's extras.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void showsTheBusAndItsPictureAndEachButtonOpensItsScreen() {
        BusScreen screen = open(101);
        waitForPicture(screen);

        assertEquals("CTD374", text(screen, R.id.busscreen_regnr));
        assertEquals("582", text(screen, R.id.busscreen_shown));
        assertEquals("2026-07-02 17:27:03", text(screen, R.id.busscreen_updated));
        assertEquals("Ombyggd till skolbuss.", text(screen, R.id.bus_screen_misc_info));
        ImageView image = screen.findViewById(R.id.busscreen_image);
        // The downloaded picture is 540 pixels wide.
        assertEquals(540, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        clickButton(screen, 0);
        RegistrationScreen registration = next(screen, RegistrationScreen.class);
        // A bus with several registration numbers shows them joined by a comma and a space.
        assertEquals("CTD374, UBS219, BCO428", text(registration, R.id.registration_screen_regnr));
        assertEquals("2000", text(registration, R.id.registration_screen_year_modell));
        assertEquals("2000-11-02", text(registration, R.id.registration_screen_reg_date));

        clickButton(screen, 1);
        BodyScreen body = next(screen, BodyScreen.class);
        assertEquals("M85", text(body, R.id.body_screen_body));
        assertEquals("2013", text(body, R.id.body_screen_body_nr));
        assertEquals("Aabenraa", text(body, R.id.body_screen_body_manufacturer));
        assertEquals("L94UB", text(body, R.id.body_screen_chassi));
        assertEquals("39260", text(body, R.id.body_screen_chassi_nr));
        assertEquals("Scania", text(body, R.id.body_screen_chassi_manufacturer));
        assertEquals("DC9", text(body, R.id.body_screen_engine));
        assertEquals("Allison B400", text(body, R.id.body_screen_gearbox));
        assertEquals("MAN HY1336", text(body, R.id.body_screen_rear_axle));

        clickButton(screen, 2);
        OwnerHistoryScreen owners = next(screen, OwnerHistoryScreen.class);
        ViewGroup ownerRows = owners.findViewById(R.id.ownerhistory_screen_layout);
        // The first child holds the column labels.
        assertEquals(2, ownerRows.getChildCount());
        View owner = ownerRows.getChildAt(1);
        assertEquals("2000-01-08", text(owner, R.id.ownerhistory_row_date));
        assertEquals("Nordbuss AB", text(owner, R.id.ownerhistory_row_name));
        assertEquals("137", text(owner, R.id.ownerhistory_row_data));

        clickButton(screen, 3);
        TechnicalDataScreen technical = next(screen, TechnicalDataScreen.class);
        TableLayout table = technical.findViewById(R.id.technicaldata_screen_table);
        // Three children; the child at index 2 is the second data row, if the first child holds
        // labels as in the owner history.
        assertEquals(3, table.getChildCount());
        View second = table.getChildAt(2);
        assertEquals("2008-01-15", text(second, R.id.technicaldata_view_date));
        assertEquals("12000", text(second, R.id.technicaldata_view_length));
        assertEquals("Biogas", text(second, R.id.technicaldata_view_fuel));
        assertEquals("41+30", text(second, R.id.technicaldata_view_passengers));

        // Clicking the picture starts ZoomActivity with the bitmap as JPEG bytes; decoding them
        // gives back the same 540 pixel width.
        image.performClick();
        Intent zoom = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
        byte[] jpeg = zoom.getByteArrayExtra(ZoomActivity.BITMAP);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(540, sent.getWidth());
    }

    @Test
    public void aBusWithoutOwnerHistoryOrTechnicalDataSaysSoInAToast() {
        // Bus 125 has neither owner history nor technical data.
        BusScreen screen = open(125);
        waitForPicture(screen);

        clickButton(screen, 2);
        assertEquals(screen.getString(R.string.empty_owner_history),
                text(ShadowToast.getLatestToast().getView(), R.id.toast_text));
        clickButton(screen, 3);
        assertEquals(screen.getString(R.string.empty_technical_data),
                text(ShadowToast.getLatestToast().getView(), R.id.toast_text));
        // Those buttons show toasts instead, so no activity was asked for.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadCanBeTriedAgain() {
        Phone.setWebServiceRunning(false);
        BusScreen screen;
        try {
            screen = open(102);
            Phone.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restarted even if the wait fails, so the service is running when the retry is
            // pressed.
            Phone.setWebServiceRunning(true);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.error_fetch_bus), text(dialog.getWindow().getDecorView(), R.id.dialog_message));

        // The positive button tries the download again.
        dialog.findViewById(R.id.dialog_positiveButton).performClick();

        waitForPicture(screen);
        assertEquals("WGR696", text(screen, R.id.busscreen_regnr));
        // After a successful retry the dialog is no longer showing.
        assertTrue(!dialog.isShowing());
    }
}
