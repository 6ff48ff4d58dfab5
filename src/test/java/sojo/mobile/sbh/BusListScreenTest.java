/*
 * Robolectric tests of BusListScreen, run in the environment that Phone.install sets up before
 * each test. Each test opens the screen with an intent carrying a list type, then polls with
 * Phone.waitUntil while rows arrive from the background. The tests check row contents, subtitles,
 * paging, the intent a clicked row starts, and the dialog shown while the web service is stopped.
 * CacheTest reuses open and waitForRows.
 */
package sojo.mobile.sbh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import phone.Phone;
import sojo.mobile.sbh.adapterhandling.BusAdapter;
import sojo.mobile.sbh.lists.ListType;
import sojo.mobile.sbh.objects.vehicle.SlimBus;

@RunWith(RobolectricTestRunner.class)
public class BusListScreenTest {

    /** The replacement's top list: the most shown first. */
    private static final List<String> TOP = Arrays.asList("RTH463", "WGR696", "EBM919", "MHT554", "PHD407",
            "MXC854", "CJH746", "YTN407", "AWE425", "KZG235", "ZWN782", "BDS463", "HJO523", "WEB539", "RPR495",
            "SKP477", "BPF161", "XDX475", "MYN980", "KSC115", "YSS644", "GJB613", "SGN770", "JCM430", "DHE155",
            "RYX430", "CTD374", "TUL348", "MJL980", "ZMH509");

    @Before
    public void setUp() {
        Phone.install();
    }

    /**
     * setup runs the activity through its start-up callbacks, and visible attaches its window so
     * its views can be found and clicked.
     */
    static BusListScreen open(int listType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusListScreen.class);
        intent.putExtra(BusListScreen.LIST_TO_SHOW, listType);
        return Robolectric.buildActivity(BusListScreen.class, intent).setup().visible().get();
    }

    /**
     * Null until the first rows have loaded, which waitForRows allows for.
     */
    private static BusAdapter adapter(BusListScreen screen) {
        return (BusAdapter) screen.getListAdapter();
    }

    /** Waits for the rows and the thumbnails of those with a picture. */
    static void waitForRows(BusListScreen screen, int rows) {
        // A row with a picture counts only once its thumbnail drawable is set; rows without a
        // picture are not waited for.
        Phone.waitUntil(() -> {
            BusAdapter adapter = adapter(screen);
            if (adapter == null || adapter.getCount() != rows) {
                return false;
            }
            for (int i = 0; i < rows; i++) {
                if (screen.getSlimBusses().get(i).hasImage() && adapter.getItem(i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void topListShowsItsRowsAndPagesOnWithNoRowSkippedOrRepeated() {
        // The service last stopped on 1 September 2026 (months count from 0 here).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("LastDateInApplication", "2026-8-1-0-0-0").commit();
        BusListScreen screen = open(ListType.TOP);
        // The first part holds 12 rows.
        waitForRows(screen, 12);

        assertEquals("Top 25", text(screen.getWindow().getDecorView(), R.id.sbh_title_sub));
        ListView list = screen.getListView();
        // A null convertView makes the adapter build a fresh row, so nothing is left over from
        // earlier calls.
        View first = adapter(screen).getView(0, null, list);
        assertEquals("RTH463", text(first, R.id.bus_view_item_regnr));
        assertEquals("1979", text(first, R.id.bus_view_item_year_modell));
        assertEquals("Stadsbussarna i Ekby", text(first, R.id.bus_view_item_owner));
        assertEquals("B12B", text(first, R.id.bus_view_item_chassi));
        assertEquals("M85", text(first, R.id.bus_view_item_body));
        assertEquals(View.VISIBLE, first.findViewById(R.id.bus_view_item_image).getVisibility());
        // Updated on 4 July, before the last stop: no mark.
        assertEquals(View.GONE, first.findViewById(R.id.bus_view_item_last_updated).getVisibility());
        View second = adapter(screen).getView(1, null, list);
        assertEquals("Fjällexpressen - 897", text(second, R.id.bus_view_item_owner));
        // Updated on 13 September, after it.
        assertEquals(View.VISIBLE, second.findViewById(R.id.bus_view_item_last_updated).getVisibility());
        // The row at index 4 has no picture, so its image view is gone.
        View withoutPicture = adapter(screen).getView(4, null, list);
        assertEquals(View.GONE, withoutPicture.findViewById(R.id.bus_view_item_image).getVisibility());

        // Reaching the last row loads the next part, twice: 12, 24, then the last 6.
        for (int rows : new int[] { 24, 30 }) {
            // Asking for the view of the last row is what loads the next part; the count goes 12,
            // 24, 30, the length of TOP.
            adapter(screen).getView(adapter(screen).getCount() - 1, null, list);
            waitForRows(screen, rows);
        }
        List<String> regNrs = new ArrayList<>();
        for (int i = 0; i < adapter(screen).getCount(); i++) {
            regNrs.add(adapter(screen).getItem(i).getRegNr());
        }
        // Comparing the whole list at once catches both a skipped and a repeated row, as well as a
        // wrong order.
        assertEquals(TOP, regNrs);
    }

    @Test
    public void eachListTypeHasItsSubtitle() {
        String[] subtitles = { "Top 25", "New registrations", "Unregistrations", "Updates", "Owner changes" };
        // The type value doubles as the index into subtitles, so the test assumes the types run
        // from TOP as consecutive ints in this order.
        for (int type = ListType.TOP; type < subtitles.length; type++) {
            BusListScreen screen = open(type);
            assertEquals(subtitles[type], text(screen.getWindow().getDecorView(), R.id.sbh_title_sub));
        }
    }

    @Test
    public void aRowOpensItsBus() {
        // The unregistration list has 6 rows, all loaded in its first part.
        BusListScreen screen = open(ListType.UNREGISTRATION);
        waitForRows(screen, 6);

        ListView list = screen.getListView();
        // Position 0 is the list's header.
        list.performItemClick(null, 3, 3);

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusScreen.class.getName(), started.getComponent().getClassName());
        SlimBus bus = started.getParcelableExtra(BusScreen.SLIM_BUS);
        // Position 3 minus the header is item 2 of the loaded busses.
        assertEquals(screen.getSlimBusses().get(2).getId(), bus.getId());
    }

    @Test
    public void aFailedDownloadAsksToTryAgainOrCancel() {
        // Runs once pressing try again and once pressing cancel.
        for (boolean tryAgain : new boolean[] { true, false }) {
            Phone.setWebServiceRunning(false);
            BusListScreen screen;
            try {
                // Another list each time: the first one is kept in the cache once loaded.
                screen = open(tryAgain ? ListType.NEW_REGISTRATION : ListType.UPDATES);
                Phone.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            } finally {
                Phone.setWebServiceRunning(true);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(screen.getString(R.string.error_fetch_list), text(dialog.getWindow().getDecorView(), R.id.dialog_message));

            dialog.findViewById(tryAgain ? R.id.dialog_positiveButton : R.id.dialog_negativeButton).performClick();

            if (tryAgain) {
                // With the service back on, trying again loads the first 12 rows.
                waitForRows(screen, 12);
            } else {
                // Cancelling leaves no adapter, and the empty view shows the same error text as
                // the dialog.
                assertEquals(null, screen.getListAdapter());
                assertEquals(screen.getString(R.string.error_fetch_list), text(screen.getWindow().getDecorView(), R.id.list_screen_empty_prog_message));
            }
            // Cleared so the next pass's getLatestDialog cannot return this dialog.
            ShadowDialog.reset();
        }
    }
}
