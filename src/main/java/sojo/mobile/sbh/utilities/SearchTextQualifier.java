package sojo.mobile.sbh.utilities;

public class SearchTextQualifier
{
    public static final int MINIMUM_LENGTH = 1;
    /**
     * Each entry is a regex for replaceAll, so metacharacters are escaped. "\\\\" matches a single
     * backslash. New entries must be valid patterns.
     */
    public static final String[] INVALID_CHARS = { "'", "%", "_", "\\(", "\\)", "\"", "\\[", "\\]", "\\{", "\\}", "@",
            "\\.", "=", "\\|", "\\\\" };

    /**
     * Method to test whether the minimum length requirement is met
     * 
     * @param searchText
     * @return
     */
    public static boolean searchTextLengthValid(String searchText)
    {
        boolean result = false;

        if (searchText != null)
        {
            // Whitespace is trimmed first, so input that is only spaces fails the check. Null
            // returns false.
            String tempText = searchText.trim();

            if (tempText.length() >= MINIMUM_LENGTH)
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Function which is evaluating searched text and removing all characters
     * which we don't allow in searches
     * 
     * @return
     */
    public static String searchTextManipulation(String searchText)
    {
        if (searchText != null)
        {
            for (int i = 0; i < INVALID_CHARS.length; i++)
            {
                String tempChar = INVALID_CHARS[i];

                // Every match is removed, not just the first one. Null input comes back as null.
                searchText = searchText.replaceAll(tempChar, "");
            }

            return searchText;
        }

        return searchText;
    }
}
