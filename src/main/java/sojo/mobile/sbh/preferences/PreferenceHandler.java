package sojo.mobile.sbh.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import sojo.mobile.sbh.R;

/**
 * Typed access to the app's default shared preferences. The keys used here must match the keys in
 * the preference screens.
 */
public class PreferenceHandler
{
    private SharedPreferences prefs;
    private String[] sortByValues;

    public PreferenceHandler(Context context)
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The index returned by getSortBy is a position in this array.
        sortByValues = context.getResources().getStringArray(R.array.sort_by_values);
    }

    /**
     * Function which returns integer for selected sort value (in list)
     * 
     * @return
     */
    public int getSortBy()
    {
        // If several entries match, the last one wins. If none match, including when the stored
        // value is missing from the array, the result is 0.
        String str = prefs.getString("SortBy", "RegNr");
        int res = 0;

        for (int i = 0; i < sortByValues.length; i++)
        {
            if (sortByValues[i].equals(str))
                res = i;
        }

        return res;
    }

    /**
     * Method which returns sort order integer for selected sort order
     * 
     * @return
     */
    public int getSearchOrder()
    {
        // The stored true or false is mapped to 1 or 0.
        return prefs.getBoolean("SortOrder", false) ? 1 : 0;
    }

    /**
     * Indicator for showing only images
     * 
     * @return
     */
    public boolean getOnlyPictures()
    {
        return prefs.getBoolean("OnlyPictures", false);
    }

    /**
     * Return if unregistered vehicles should be left out
     * 
     * @return
     */
    public boolean getNotUnregistered()
    {
        return prefs.getBoolean("NotUnregistered", false);
    }

    /**
     * Return if partial download is allowed
     * 
     * @return
     */
    public boolean getMainPartialDownload()
    {
        return prefs.getBoolean("MainPartialDownload", false);
    }

    /**
     * Getter for last date updated and the time in application (returned in
     * local time!)
     * 
     * @return
     */
    public Calendar getLastDateInApplication()
    {
        Calendar c;
        // Read back in the format that setLastDateInApplication writes,
        // "year-month-day-hour-minute-second". If nothing is stored, the current time is returned.
        String lastDate = prefs.getString("LastDateInApplication", null);

        if (lastDate == null)
        {
            c = Calendar.getInstance();
        }
        else
        {
            String[] splitter = lastDate.split("-");
            int year, month, day, hourOfDay, minute, second;

            // Get time values
            year = Integer.parseInt(splitter[0]);
            // The month is already zero-based because it was written from Calendar.MONTH, so it
            // goes into set unchanged. For example, January is stored as 0.
            month = Integer.parseInt(splitter[1]);
            day = Integer.parseInt(splitter[2]);
            hourOfDay = Integer.parseInt(splitter[3]);
            minute = Integer.parseInt(splitter[4]);
            second = Integer.parseInt(splitter[5]);

            // Set variable values
            c = Calendar.getInstance();
            // Milliseconds are not reset, so they keep the value of the current time.
            c.set(year, month, day, hourOfDay, minute, second);
        }

        return c;
    }

    /**
     * Method which sets last date when data was downloaded (local time of which
     * parsed)
     * 
     * @param c
     */
    public void setLastDateInApplication(Calendar c)
    {
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        SharedPreferences.Editor editor = prefs.edit();
        // Hyphens separate the parts because getLastDateInApplication splits on "-". Fields are
        // not zero-padded.
        editor.putString("LastDateInApplication", year + "-" + month + "-" + day + "-" + hourOfDay + "-" + minute + "-"
                + second);
        editor.commit();
    }
}
