/*
 * Recent-search suggestion provider that stores past query strings under a fixed authority; the
 * static helpers open SearchRecentSuggestions on the same authority and mode to save one query or
 * clear them all.
 */
package sojo.mobile.sbh;

import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;

public class SBHSuggestionProvider extends SearchRecentSuggestionsProvider{

  public final static String AUTHORITY = "sojo.mobile.sbh.SBHSuggestionProvider";
  public final static int MODE = DATABASE_MODE_QUERIES;
  
  public SBHSuggestionProvider()
  {
    setupSuggestions(AUTHORITY, MODE);
  }
  
  public static void addQuery(Context pCtx, String pQuery)
  {
    SearchRecentSuggestions suggestions = new SearchRecentSuggestions(pCtx, AUTHORITY, MODE);
    // In query-only mode each entry has a single line, so the second line is null.
    suggestions.saveRecentQuery(pQuery, null);
  }
  
  public static void clearSuggestions(Context pCtx)
  {
    SearchRecentSuggestions suggestions = new SearchRecentSuggestions(pCtx, AUTHORITY, MODE);
    suggestions.clearHistory();
  }
}
