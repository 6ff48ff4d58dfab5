/*
 * Covers the search result screen from the search intent to its rows: text cleaning, sorting and
 * filtering from the settings, paging twelve rows at a time, retry after failures, and empty
 * results. query builds the intent the search dialog sends. pageOn asks the adapter for its last
 * row to load the next page, and waitForRows polls until the adapter reaches an exact row count.
 * tryAgainAfter expects the web service to be stopped beforehand and turns it on before pressing
 * Try again.
 */
package sojo.mobile.sbh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import phone.Phone;
import sojo.mobile.sbh.adapterhandling.BusAdapter;

@RunWith(RobolectricTestRunner.class)
public class SearchResultScreenTest {

    /** All 29 hits for "a", by first registration number, none skipped or repeated. */
    private static final List<String> HITS_FOR_A = Arrays.asList("AWE425", "BDS463", "BPF161", "CJH746", "CTD374",
            "DHE155", "EBM919", "GJB613", "HJO523", "JCM430", "KSC115", "KZG235", "MHT554", "MJL980", "MXC854",
            "MYN980", "PHD407", "RPR495", "RTH463", "RYX430", "SGN770", "TUL348", "WEB539", "WGR696", "XDX475",
            "YSS644", "YTN407", "ZMH509", "ZWN782");

    @Before
    public void setUp() {
        Phone.install();
    }

    /** The intent that the search dialog sends. */
    static Intent query(String text) {
        // ACTION_SEARCH with the text under SearchManager.QUERY matches what the system delivers,
        // so the screen reads it in the same way.
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.setClass(RuntimeEnvironment.getApplication(), SearchResultScreen.class);
        intent.putExtra(SearchManager.QUERY, text);
        return intent;
    }

    private static BusAdapter adapter(SearchResultScreen screen) {
        return (BusAdapter) screen.getListAdapter();
    }

    private static List<String> regNrs(SearchResultScreen screen) {
        List<String> regNrs = new ArrayList<>();
        for (int i = 0; i < adapter(screen).getCount(); i++) {
            regNrs.add(adapter(screen).getItem(i).getRegNr());
        }
        return regNrs;
    }

    private static String text(SearchResultScreen screen, int id) {
        return ((TextView) screen.getWindow().getDecorView().findViewById(id)).getText().toString();
    }

    private static void waitForRows(SearchResultScreen screen, int rows) {
        Phone.waitUntil(() -> adapter(screen) != null && adapter(screen).getCount() == rows);
    }

    /** Drags to the end of the list once for each step and waits for its rows. */
    private static void pageOn(SearchResultScreen screen, int... rowsAfterEachStep) {
        for (int rows : rowsAfterEachStep) {
            // Building a view for the last loaded row is what makes the adapter ask for the next
            // page.
            adapter(screen).getView(adapter(screen).getCount() - 1, null, screen.getListView());
            // Each step waits for an exact count, for example 12 then 24 then 29 for "a", so a
            // page that loads too many or too few rows times out.
            waitForRows(screen, rows);
        }
    }

    /** Waits for the error dialog, with the web service stopped until then, and presses Try again. */
    private static void tryAgainAfter(String message) {
        Phone.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The service is turned on before Try again is pressed, so the retry succeeds.
        Phone.setWebServiceRunning(true);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) error.findViewById(R.id.dialog_message)).getText().toString());
        error.findViewById(R.id.dialog_positiveButton).performClick();
    }

    /** The thumbnails are all in once the title's progress bar is hidden. */
    static void waitForImages(SBHListActivity screen) {
        View progress = screen.getWindow().getDecorView().findViewById(R.id.sbh_title_progressbar);
        // The wait ends once the progress bar is anything other than VISIBLE, whether hidden or
        // gone.
        Phone.waitUntil(() -> progress.getVisibility() != View.VISIBLE);
    }

    /** Runs the app for half a second, long enough for the replacement to answer. */
    private static void runAWhile() {
        long end = System.currentTimeMillis() + 500;
        // Elapsed time is the condition, so the looper keeps running until half a second has
        // passed.
        Phone.waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void searchKeepsTheCleanedTextAndListsTheHitsAsTheSettingsAsk() {
        // commit() writes the settings before the screen starts, so the first search already uses
        // them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("SortBy", "YearModel").putBoolean("SortOrder", true)
                .putBoolean("OnlyPictures", true).putBoolean("NotUnregistered", true).commit();

        SearchResultScreen screen = Robolectric.buildActivity(SearchResultScreen.class, query("Vol%vo")).setup().visible().get();

        // The subtitle shows "Volvo" for "Vol%vo", so the % is removed before the text is shown.
        assertEquals("Volvo", text(screen, R.id.sbh_title_sub));
        waitForRows(screen, 12);
        // Volvo chassis or bodies with a picture and still registered, newest year model first.
        assertEquals(Arrays.asList("MHT554", "ZWN782", "ZMH509", "RPR495", "AWE425", "KSC115", "GJB613",
                "HJO523", "EBM919", "WGR696", "RTH463", "MJL980"), regNrs(screen));
        Phone.waitUntil(() -> {
            for (int i = 0; i < 12; i++) {
                // A null drawable means that row's thumbnail has not arrived yet.
                if (adapter(screen).getItem(i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        Uri suggestions = Uri.parse("content://" + SBHSuggestionProvider.AUTHORITY + "/suggestions");
        Phone.waitUntil(() -> {
            // try-with-resources closes each polled cursor, even when the check comes out false.
            try (Cursor cursor = screen.getContentResolver().query(suggestions, null, null, null, null)) {
                // The first suggestion is the cleaned text, so saved suggestions hold "Volvo" and
                // not "Vol%vo".
                return cursor.moveToFirst() && "Volvo".equals(cursor.getString(cursor.getColumnIndex("query")));
            }
        });
    }

    @Test
    public void hitsLoadTwelveAtATimeAndANewQueryStartsOver() {
        ActivityController<SearchResultScreen> controller = Robolectric.buildActivity(SearchResultScreen.class, query("a")).setup().visible();
        SearchResultScreen screen = controller.get();
        waitForRows(screen, 12);
        // 29 hits give pages of 12, 12 and 5, so paging stops at 29 with nothing skipped or
        // repeated, as HITS_FOR_A lists.
        pageOn(screen, 24, 29);
        assertEquals(HITS_FOR_A, regNrs(screen));
        waitForImages(screen);

        // newIntent gives the same screen a new search, so its rows must start over and not add to
        // the 29.
        controller.newIntent(query("scania"));

        assertEquals("scania", text(screen, R.id.sbh_title_sub));
        // scania has 8 hits, fewer than a page, so one load gives the whole list.
        waitForRows(screen, 8);
    }

    @Test
    public void tryAgainAfterANewQueryFailedListsItsHits() {
        ActivityController<SearchResultScreen> controller = Robolectric.buildActivity(SearchResultScreen.class, query("volvo")).setup().visible();
        SearchResultScreen screen = controller.get();
        waitForRows(screen, 12);
        waitForImages(screen);

        Phone.setWebServiceRunning(false);
        // The service is stopped before the new query, so its first request fails.
        controller.newIntent(query("a"));
        // The hit count is asked for first, so that is what fails.
        tryAgainAfter(screen.getString(R.string.error_fetch_data));

        waitForRows(screen, 12);
        // The count is known again, so paging goes on to all 29 hits.
        pageOn(screen, 24, 29);
        assertEquals(HITS_FOR_A, regNrs(screen));
    }

    @Test
    public void tryAgainAfterALaterPageFailedAsksForThatPage() {
        SearchResultScreen screen = Robolectric.buildActivity(SearchResultScreen.class, query("a")).setup().visible().get();
        waitForRows(screen, 12);
        waitForImages(screen);

        Phone.setWebServiceRunning(false);
        // Row 11 is the last of the first page, so this asks for the second page while offline.
        adapter(screen).getView(11, null, screen.getListView());
        tryAgainAfter(screen.getString(R.string.error_fetch_list));

        // The retry loads only the failed second page, so the list grows from 12 to 24 without
        // repeating rows.
        waitForRows(screen, 24);
        pageOn(screen, 29);
        assertEquals(HITS_FOR_A, regNrs(screen));
    }

    @Test
    public void anEmptyQueryShowsTheDialogAndThenNoHits() {
        // Every character of "%_'" is removed by cleaning, so the query is empty.
        SearchResultScreen screen = Robolectric.buildActivity(SearchResultScreen.class, query("%_'")).setup().visible().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.empty_search_text),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positiveButton).performClick();

        assertEquals(screen.getString(R.string.empty_search_list), text(screen, R.id.list_screen_empty_prog_message));
        runAWhile();
        // No adapter after half a second means no search was sent for the empty text.
        assertNull(screen.getListAdapter());
        assertEquals(View.GONE, screen.findViewById(R.id.sbh_title_sub).getVisibility());
    }

    @Test
    public void aQueryWithoutHitsSaysSo() {
        SearchResultScreen screen = Robolectric.buildActivity(SearchResultScreen.class, query("zzzz")).setup().visible().get();

        Phone.waitUntil(() -> text(screen, R.id.list_screen_empty_prog_message).equals(screen.getString(R.string.empty_search_list)));
        // With no hits, the adapter stays unset and the empty-list message is shown instead.
        assertNull(screen.getListAdapter());
    }

    @Test
    public void aQueryWithAQuestionMarkIsSearchedForAsTyped() {
        // No bus holds "Volvo?", so the service answers no hits rather than failing.
        SearchResultScreen screen = Robolectric.buildActivity(SearchResultScreen.class, query("Volvo?")).setup().visible().get();

        Phone.waitUntil(() -> text(screen, R.id.list_screen_empty_prog_message).equals(screen.getString(R.string.empty_search_list)));
        // No dialog was raised, so the ? neither broke the request nor counted as a failure.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
