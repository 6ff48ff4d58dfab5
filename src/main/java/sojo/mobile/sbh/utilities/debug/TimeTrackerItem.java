/*
 * Holds one labelled millisecond time stamp; TimeTracker creates these in order and subtracts
 * neighbouring stamps to report each operation's length.
 */
package sojo.mobile.sbh.utilities.debug;

class TimeTrackerItem
{
    private long timeStamp;
    /**
     * Kept when the one-argument constructor is used; TimeTracker also substitutes it for null
     * labels.
     */
    private String itemName = "N/A";

    public TimeTrackerItem(long timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    public TimeTrackerItem(String itemName, long timeStamp)
    {
        this.itemName = itemName;
        this.timeStamp = timeStamp;
    }

    public String getItemName()
    {
        return itemName;
    }

    public void setItemName(String itemName)
    {
        this.itemName = itemName;
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp)
    {
        this.timeStamp = timeStamp;
    }
}
