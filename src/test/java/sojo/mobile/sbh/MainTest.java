/*
 * Drives the start screen through its start-up paths with Robolectric: the menu and title as
 * built, the gallery and bus statistics once loading ends, and the version and connection dialogs.
 * Each test starts Main and polls with Phone.waitUntil until the background work shows its
 * results. waitForGallery treats a non-empty bus total as the sign that loading has finished.
 * setVersionCode must run before start() so that the version check reads the version it sets. The
 * dialog tests answer the started dialog activity through Dialogs.answer.
 */
package sojo.mobile.sbh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.Phone;
import sojo.mobile.sbh.adapterhandling.ImageAdapter;
import sojo.mobile.sbh.objects.vehicle.SlimBus;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void setUp() {
        Phone.install();
    }

    private static void setVersionCode(int versionCode) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Writes the version code into the package info that the app reads back for its own
        // package, so the version check sees the given number.
        shadowOf(pm).getInternalMutablePackageInfo("sojo.mobile.sbh").versionCode = versionCode;
    }

    private static Main start() {
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    private static void waitForGallery(Main main) {
        TextView total = main.findViewById(R.id.main_text_amount_of_busses);
        // The total is filled in only when the statistics arrive, which the tests treat as the end
        // of loading.
        Phone.waitUntil(() -> total.getText().length() > 0);
    }

    @Test
    public void opensWithTitleAndTheFiveListButtons() {
        Main main = start();

        assertEquals("SBH Mobile", ((TextView) main.findViewById(R.id.sbh_title_text)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.sbh_title_home_button).getVisibility());
        List<String> labels = new ArrayList<>();
        // Only Button children are counted, so any other views in the menu layout are left out of
        // the label list.
        android.view.ViewGroup menu = main.findViewById(R.id.main_screen_menu_layout);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof Button) {
                labels.add(((Button) menu.getChildAt(i)).getText().toString());
            }
        }
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.main_list_menu_options)), labels);
        // The second check also requires the resource array itself to hold exactly five labels.
        assertEquals(5, labels.size());
    }

    @Test
    public void loadsTheGalleryAndStatisticsAfterTheVersionCheck() {
        Main main = start();
        waitForGallery(main);

        Gallery gallery = main.findViewById(R.id.main_gallery);
        ImageAdapter adapter = (ImageAdapter) gallery.getAdapter();
        // The replacement's gallery list: buses with pictures, last updated first.
        List<String> captions = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fallback image here would mean a picture failed to load, and every gallery bus is
            // expected to have its own picture.
            assertFalse(adapter.getItem(i).isFallbackImageUsed());
            assertTrue(adapter.getItem(i).getBus().hasImage());
            captions.add(adapter.getItem(i).getText());
        }
        assertEquals(Arrays.asList("TUL348", "GJB613", "ZWN782", "WEB539", "JCM430", "BDS463"), captions);
        // The caption starts on the first item, so it matches captions[0].
        assertEquals("TUL348", ((TextView) main.findViewById(R.id.main_gallery_sub_header)).getText().toString());
        assertEquals("30", ((TextView) main.findViewById(R.id.main_text_amount_of_busses)).getText().toString());
        assertEquals("25", ((TextView) main.findViewById(R.id.main_text_amount_of_busses_pictures)).getText().toString());
    }

    /** Runs the main looper a task at a time until the statistics show; returns the most pictures that one task brought. */
    private static int mostPicturesInOneTask(Main main) throws InterruptedException {
        TextView total = main.findViewById(R.id.main_text_amount_of_busses);
        Gallery gallery = main.findViewById(R.id.main_gallery);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The 20 s deadline turns a load that never finishes into a failed assertion instead of a
        // hang.
        long deadline = System.currentTimeMillis() + 20000;
        int most = 0;
        int shown = 0;
        while (total.getText().length() == 0) {
            assertTrue(System.currentTimeMillis() < deadline);
            if (looper.isIdle()) {
                // When the looper is idle, background threads may still be working, so the loop
                // sleeps briefly until they post a task.
                Thread.sleep(5);
                continue;
            }
            looper.runOneTask();
            ImageAdapter adapter = (ImageAdapter) gallery.getAdapter();
            int now = 0;
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                now += adapter.getItem(i).isFallbackImageUsed() ? 0 : 1;
            }
            // Each step takes the growth since the previous task, for example 0 then 6 gives 6,
            // while 0, 1, 2, … gives at most 1.
            most = Math.max(most, now - shown);
            shown = now;
        }
        // All six gallery pictures must have arrived by the time the statistics show.
        assertEquals(6, shown);
        return most;
    }

    @Test
    public void thePartialDownloadSettingShowsEachPictureAsItArrives() throws InterruptedException {
        // Off, the default: the whole array arrives at the end. On: each picture on its own.
        assertEquals(6, mostPicturesInOneTask(start()));
        // commit() writes the setting before the second Main is started, so that Main reads it on
        // creation.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("MainPartialDownload", true).commit();
        assertEquals(1, mostPicturesInOneTask(start()));
    }

    @Test
    public void selectingAGalleryItemMovesTheCaptionAndClickingItOpensThatBus() {
        Main main = start();
        waitForGallery(main);
        Gallery gallery = main.findViewById(R.id.main_gallery);

        gallery.setSelection(2);
        // Selection changes are delivered through the looper, so the test polls instead of reading
        // the position at once.
        Phone.waitUntil(() -> gallery.getSelectedItemPosition() == 2);

        TextView caption = main.findViewById(R.id.main_gallery_sub_header);
        // Index 2 of the gallery list is ZWN782, so the caption follows the selection.
        Phone.waitUntil(() -> caption.getText().toString().equals("ZWN782"));
        gallery.performItemClick(gallery.getSelectedView(), 2, 2);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BusScreen.class.getName(), started.getComponent().getClassName());
        // The bus passed to BusScreen must be the same one as the adapter item that was clicked.
        SlimBus bus = started.getParcelableExtra(BusScreen.SLIM_BUS);
        assertEquals(((ImageAdapter) gallery.getAdapter()).getItem(2).getBus().getId(), bus.getId());
    }

    @Test
    public void canUpdateAsksAndLoadsLater() {
        setVersionCode(11);
        Main main = start();
        // The dialog is started for a result, so the test waits until such a request is pending.
        Phone.waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);

        // Negative answers "later": the dialog closes and loading goes on.
        String message = Dialogs.answer(main, R.id.dialog_negativeButton);

        assertEquals(main.getString(R.string.can_update_version), message);
        waitForGallery(main);
        assertEquals(6, ((Gallery) main.findViewById(R.id.main_gallery)).getAdapter().getCount());
    }

    @Test
    public void inactiveAndUnknownVersionsCloseMain() {
        for (int versionCode : new int[] { 9, 13 }) {
            setVersionCode(versionCode);
            Main main = start();
            Phone.waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);

            // Inactive: Close is the second button; unknown: Close is the only one.
            String message = Dialogs.answer(main, versionCode == 9 ? R.id.dialog_negativeButton : R.id.dialog_positiveButton);

            assertEquals(main.getString(versionCode == 9 ? R.string.unactive_version : R.string.unknown_version), message);
            // Whichever version dialog is answered, Main must be finishing afterwards.
            assertTrue(main.isFinishing());
        }
    }

    @Test
    public void noAnswerShowsTheConnectionDialogAndTryAgainLoads() {
        Phone.setWebServiceRunning(false);
        Main main = start();
        try {
            Phone.waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        } finally {
            // The service is turned back on before the dialog is answered, so the Try again press
            // can load; finally also restores it if the wait fails.
            Phone.setWebServiceRunning(true);
        }

        String message = Dialogs.answer(main, R.id.dialog_positiveButton);

        assertEquals(main.getString(R.string.no_internet_connection), message);
        waitForGallery(main);
        // A total of 30 after the retry shows that Try again ran the whole load.
        assertEquals("30", ((TextView) main.findViewById(R.id.main_text_amount_of_busses)).getText().toString());
    }
}
