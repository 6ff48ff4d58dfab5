/*
 * Tests of the two SQLite caches filled through DataService, and of when the service stops. The
 * top list is opened to fill both caches. The tests then open the list cache and the picture cache
 * databases directly by path, to count their rows or back-date them. The service returned by
 * Phone.install is kept, so its shadow can report when it stopped itself.
 */
package sojo.mobile.sbh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.util.Calendar;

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
import sojo.mobile.sbh.preferences.PreferenceHandler;
import sojo.mobile.sbh.utilities.service.DataService;
import sojo.mobile.sbh.utilities.service.data.File;
import sojo.mobile.sbh.utilities.service.data.cache.ExternalCache;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    private DataService mService;

    @Before
    public void setUp() {
        mService = Phone.install();
    }

    /** Opens the top list and waits for its first rows and all their thumbnails. */
    private static BusListScreen openTopList() {
        BusListScreen screen = BusListScreenTest.open(ListType.TOP);
        BusListScreenTest.waitForRows(screen, 12);
        return screen;
    }

    /**
     * Opened read-write because a test rewrites the created column.
     */
    private static SQLiteDatabase listCache() {
        return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("IntCD.sbh").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    private static SQLiteDatabase pictureCache() {
        return SQLiteDatabase.openDatabase(File.getFullPath(ExternalCache.DB_NAME), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private static long rows(SQLiteDatabase database, String table) {
        return android.database.DatabaseUtils.queryNumEntries(database, table);
    }

    @Test
    public void aListAskedForAgainComesFromTheCacheWithItsPictures() {
        openTopList();
        Phone.setWebServiceRunning(false);
        try {
            // With the service stopped, only the cache can supply the rows; no dialog means no
            // download failed.
            BusListScreen again = openTopList();

            assertEquals(12, again.getListAdapter().getCount());
            assertEquals(null, ShadowDialog.getLatestDialog());
        } finally {
            Phone.setWebServiceRunning(true);
        }
    }

    @Test
    public void entriesOlderThanFourHoursGoWhenTheServiceStarts() {
        openTopList();
        SQLiteDatabase lists = listCache();
        SQLiteDatabase pictures = pictureCache();
        assertTrue(rows(lists, "BusDataCache") > 0);
        assertTrue(rows(pictures, "ImageCache") > 0);
        // Stamped five hours ago.
        Calendar then = Calendar.getInstance();
        then.add(Calendar.HOUR_OF_DAY, -5);
        ContentValues old = new ContentValues();
        // The stamp is year-month-day-hour. The month gets 1 added because Calendar counts months
        // from 0, so a MONTH value of 0 is written as 1.
        old.put("created", then.get(Calendar.YEAR) + "-" + (then.get(Calendar.MONTH) + 1) + "-"
                + then.get(Calendar.DAY_OF_MONTH) + "-" + then.get(Calendar.HOUR_OF_DAY));
        // A null where clause updates every row.
        lists.update("BusDataCache", old, null, null);
        pictures.update("ImageCache", old, null, null);

        // A new service instance runs the cleanup as it is created.
        Robolectric.buildService(DataService.class).create();

        // Every row is five hours old, past the four-hour limit, so both tables must end up empty.
        Phone.waitUntil(() -> rows(lists, "BusDataCache") == 0 && rows(pictures, "ImageCache") == 0);
    }

    @Test
    public void theServiceStopsThreeSecondsAfterTheLastScreenLeavesAndKeepsTheTime() {
        ActivityController<BusListScreen> screen = Robolectric.buildActivity(BusListScreen.class).setup();
        // Waits until the screen has bound to the service.
        Phone.waitUntil(() -> screen.get().getDataService() != null);
        long left = System.currentTimeMillis();

        screen.pause().stop();

        // Two seconds after the screen left, the service must still be running.
        Phone.waitUntil(() -> System.currentTimeMillis() > left + 2000);
        assertFalse(shadowOf(mService).isStoppedBySelf());
        Phone.waitUntil(() -> shadowOf(mService).isStoppedBySelf());
        // The service stops no sooner than three seconds after the screen left.
        assertTrue(System.currentTimeMillis() >= left + 3000);
        String kept = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("LastDateInApplication", null);
        assertTrue(kept != null);
        long keptMillis = new PreferenceHandler(RuntimeEnvironment.getApplication()).getLastDateInApplication().getTimeInMillis();
        // The stored time must lie within two seconds of the expected stop time, which allows for
        // the polling delay.
        assertTrue(Math.abs(keptMillis - (left + 3000)) < 2000);
    }
}
