package sojo.mobile.sbh.utilities;

import android.util.Log;

import java.util.Calendar;

public class DateCalculator
{
    /**
     * Method which finds out if date which is registered in back-end is today
     * (to real time)
     * 
     * @param date
     * @return
     */
    public static boolean isToday(Calendar date)
    {
        // Comparison uses the default time zone of both calendars.
        if (date == null)
            return false;

        Calendar now = Calendar.getInstance();
        int yearNow = now.get(Calendar.YEAR);
        int dayNow = now.get(Calendar.DAY_OF_YEAR);

        int yearIn = date.get(Calendar.YEAR);
        int dayIn = date.get(Calendar.DAY_OF_YEAR);

        return yearNow == yearIn && dayNow == dayIn;
    }

    /**
     * We figure out if the last data update goes before the last updated time
     * returned from back-end
     * 
     * @param lastUpdated
     * @param lastDateInApplication
     * @return
     */
    public static boolean isUpdated(String lastUpdated, Calendar lastDateInApplication)
    {
        boolean result = false;
        // Back-end months are one-based, hence addMonth true. If parsing fails, the fallback
        // calendar has a very early year, so the result is false.
        Calendar lastUpdatedCal = DateCalculator.parseStringDateTime(lastUpdated, true);

        // Check year
        int lastUpdatedYear = lastUpdatedCal.get(Calendar.YEAR);
        // Returns true when the local timestamp is not later than the back-end one. Equal seconds
        // also count as updated.
        int lastDateAppYear = lastDateInApplication.get(Calendar.YEAR);

        if (lastDateAppYear < lastUpdatedYear)
        {
            result = true;
        }
        else if (lastDateAppYear == lastUpdatedYear)
        {
            // Check day of year
            int lastUpdatedYearDay = lastUpdatedCal.get(Calendar.DAY_OF_YEAR);
            int lastDateAppYearDay = lastDateInApplication.get(Calendar.DAY_OF_YEAR);

            if (lastDateAppYearDay < lastUpdatedYearDay)
            {
                result = true;
            }
            else if (lastDateAppYearDay == lastUpdatedYearDay)
            {
                // "yyyy-MM-dd" is exactly 10 characters, so only a longer string carries a time. A
                // date-only string on the same day yields false.
                if (lastUpdated.length() > 10)
                {
                    // Check hour
                    int lastUpdatedHour = lastUpdatedCal.get(Calendar.HOUR_OF_DAY);
                    int lastDateAppHour = lastDateInApplication.get(Calendar.HOUR_OF_DAY);

                    if (lastDateAppHour < lastUpdatedHour)
                    {
                        result = true;
                    }
                    else if (lastDateAppHour == lastUpdatedHour)
                    {
                        // Check minute
                        int lastUpdatedMinute = lastUpdatedCal.get(Calendar.MINUTE);
                        int lastDateAppMinute = lastDateInApplication.get(Calendar.MINUTE);

                        if (lastDateAppMinute < lastUpdatedMinute)
                        {
                            result = true;
                        }
                        else if (lastDateAppMinute == lastUpdatedMinute)
                        {
                            // Check second
                            int lastUpdatedSecond = lastUpdatedCal.get(Calendar.SECOND);
                            int lastDateAppSecond = lastDateInApplication.get(Calendar.SECOND);

                            if (lastDateAppSecond <= lastUpdatedSecond)
                            {
                                result = true;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Method which parses the string returned from back-end to fit DateTime
     * object in java. Date and, if present, time are set in the Calendar
     * 
     * @param backendString
     * @param addMonth
     * @return
     */
    public static Calendar parseStringDateTime(String backendString, boolean addMonth)
    {
        Calendar c = Calendar.getInstance();
        // Expected input is "date time", with the date split on "-" and the time on ":". The time
        // part is optional and defaults to 00:00:00.
        String[] splitter = backendString.split(" ");
        String[] split;
        int hourOfDay = 0, minute = 0, second = 0;

        // Any missing part or non-number ends up in the catch, which keeps callers from ever
        // receiving null.
        try
        {
            // We just add if possible time variables
            if (splitter.length > 1)
            {
                split = splitter[1].split(":");
                hourOfDay = Integer.parseInt(split[0]);
                minute = Integer.parseInt(split[1]);
                second = Integer.parseInt(split[2]);
            }

            // We add only the date variables if possible
            split = splitter[0].split("-");
            int year = Integer.parseInt(split[0]);
            int month = Integer.parseInt(split[1]);

            // For example, "05" becomes month 4, which is May in Calendar terms.
            if (addMonth)
            {
                // Calendar months are zero based
                month--;
            }

            int day = Integer.parseInt(split[2]);

            // Milliseconds keep the current time's value.
            c.set(year, month, day, hourOfDay, minute, second);
            c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        }
        catch (Exception e)
        {
            Log.e("SBH_DateCalculator",
                    "An error occurred when parsing time: " + e.getMessage() + ", " + backendString + ", ZeroBased: "
                            + String.valueOf(addMonth));

            // Return zero date
            c.set(1000, 1, 1, 1, 1, 1);
        }

        return c;
    }
}
