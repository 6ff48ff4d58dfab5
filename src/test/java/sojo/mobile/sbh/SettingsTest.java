/*
 * Drives the settings screen (PreferenceScreen) under Robolectric as a user would: it clicks
 * preferences by key through the list's adapter, answers the app's own yes/no dialog through its
 * button ids, and reads the app's own toast layout. setUp installs the phone host, whose
 * DataService receives the screens' binds. Robolectric only records startService intents, so the
 * cache test hands them to that service with Phone.deliverStartedServices. Results from the
 * service and the suggestion provider are awaited with Phone.waitUntil, which runs the main looper
 * until the condition holds or 20 s pass.
 */
package sojo.mobile.sbh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;
import sojo.mobile.sbh.lists.ListType;
import sojo.mobile.sbh.preferences.PreferenceHandler;
import sojo.mobile.sbh.utilities.service.DataService;
import sojo.mobile.sbh.utilities.service.data.cache.ExternalCache;
import sojo.mobile.sbh.utilities.service.data.cache.InternalCache;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private DataService mService;

    @Before
    public void setUp() {
        // The service is kept so that the cache test can deliver the screen's startService intents
        // to it.
        mService = Phone.install();
    }

    private static PreferenceScreen open() {
        return Robolectric.buildActivity(PreferenceScreen.class).setup().visible().get();
    }

    /** Clicks the preference with the key in the settings list, as a user would. */
    private static void click(PreferenceScreen screen, String key) {
        ListView list = screen.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Entries that are not Preferences are skipped. performItemClick goes through the
            // list's item click listener, so the preference's own click handling runs, as it would
            // on a tap.
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        // A key missing from the screen fails the test instead of letting it pass without a click.
        throw new AssertionError("no preference " + key);
    }

    /** Answers the yes/no dialog that is showing and returns its message. */
    private static String answer(boolean yes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking that the dialog shows before the click and is gone after it proves that the
        // button itself closes it.
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
        dialog.findViewById(yes ? R.id.dialog_positiveButton : R.id.dialog_negativeButton).performClick();
        assertFalse(dialog.isShowing());
        return message;
    }

    private static String latestToast() {
        // The app's toast uses its own layout, so the text is read from toast_text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static boolean hasSuggestions() {
        Uri uri = Uri.parse("content://" + SBHSuggestionProvider.AUTHORITY + "/suggestions");
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            // A count above 0 means at least one stored query.
            return cursor.getCount() > 0;
        }
    }

    @Test
    public void choicesAreStoredUnderTheKeysTheAppReads() {
        PreferenceScreen screen = open();

        click(screen, "SortBy");
        AlertDialog sortBy = ShadowAlertDialog.getLatestAlertDialog();
        // Position 1 is the second sort-by choice, which the assert below reads back as 1.
        shadowOf(sortBy).clickOnItem(1);
        // The item's click posts the dialog's dismissal to its window, which Robolectric leaves
        // unattached: dismiss it here. The choice is stored as it closes.
        sortBy.dismiss();
        // The choice is only stored as the dialog closes, so wait for that before reading it back.
        Phone.waitUntil(() -> !sortBy.isShowing());
        // Each click changes one of these from its default, to the values the asserts below
        // expect: 1 or true.
        for (String key : new String[] { "SortOrder", "OnlyPictures", "NotUnregistered", "MainPartialDownload" }) {
            click(screen, key);
        }

        // The values are read back through the app's own PreferenceHandler, so a screen that
        // writes under another key fails here.
        PreferenceHandler preferences = new PreferenceHandler(screen);
        assertEquals(1, preferences.getSortBy());
        assertEquals(1, preferences.getSearchOrder());
        assertTrue(preferences.getOnlyPictures());
        assertTrue(preferences.getNotUnregistered());
        assertTrue(preferences.getMainPartialDownload());
    }

    @Test
    public void clearSearchHistoryAsksAndEmptiesItOnYes() {
        SBHSuggestionProvider.addQuery(RuntimeEnvironment.getApplication(), "Volvo");
        // The query must be readable from the provider first; otherwise the check after "no" would
        // pass on an empty history.
        Phone.waitUntil(SettingsTest::hasSuggestions);
        PreferenceScreen screen = open();

        click(screen, "ClearSearchHistory");
        assertEquals(screen.getString(R.string.clear_searchhistory_message), answer(false));
        // Answering no leaves the history as it was.
        assertTrue(hasSuggestions());

        click(screen, "ClearSearchHistory");
        answer(true);
        Phone.waitUntil(() -> !hasSuggestions());
        assertEquals(screen.getString(R.string.clear_searchhistory_toast), latestToast());
    }

    @Test
    public void clearCacheAsksAndEmptiesTheListAndPictureCachesOnYes() {
        BusListScreen list = BusListScreenTest.open(ListType.TOP);
        // Loading 12 rows of the top list fills the list cache and the first bus's picture cache,
        // which the clear must then empty.
        BusListScreenTest.waitForRows(list, 12);
        int firstBus = list.getSlimBusses().get(0).getId();
        InternalCache lists = new InternalCache(RuntimeEnvironment.getApplication());
        ExternalCache pictures = new ExternalCache();
        assertTrue(lists.canUseCache(0, 0, 12));
        assertTrue(pictures.canUseCachedImage(firstBus, 50));
        PreferenceScreen screen = open();
        // Main's start of the service and the screens' binds have reached it already.
        Phone.deliverStartedServices(mService);

        click(screen, "ClearCache");
        assertEquals(screen.getString(R.string.clear_cache_message), answer(false));
        // After "no", the screen has asked the service to start nothing.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        click(screen, "ClearCache");
        answer(true);
        assertEquals(screen.getString(R.string.clear_cache_toast), latestToast());
        // Clearing goes through the service: the screen starts it with the CLEAR_CACHE operation,
        // and that intent is delivered by hand below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(DataService.CLEAR_CACHE, started.getIntExtra(DataService.OPERATION, -1));
        Phone.deliverStartedServices(mService);
        // Both caches must refuse the same rows and picture that they served before the clear.
        Phone.waitUntil(() -> !lists.canUseCache(0, 0, 12) && !pictures.canUseCachedImage(firstBus, 50));
    }
}
