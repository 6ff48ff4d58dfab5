package sojo.mobile.sbh.utilities;

public class Formatter
{
    /**
     * Method which formats the lowest int to be blank string (in regards to
     * back-end)
     * 
     * @param toFormat
     * @return
     */
    public static String formatInt(int toFormat, int lastInt)
    {
        // Values below lastInt count as unset. For example, formatInt(-1, 0) gives "" and
        // formatInt(12, 0) gives "12".
        String result = "";

        if (toFormat >= lastInt)
        {
            result = String.valueOf(toFormat);
        }

        return result;
    }

    /**
     * Method which formats the lowest int to be blank string (in regards to
     * back-end)
     * 
     * @param toFormat
     * @param replaceString
     * @return
     */
    public static String formatInt(int toFormat, int lastInt, String replaceString)
    {
        // Same threshold, but an unset value shows replaceString. For example, formatInt(-1, 0,
        // "-") gives "-".
        String result = formatInt(toFormat, lastInt);

        if (result.equals(""))
            result = replaceString;

        return result;
    }
}
