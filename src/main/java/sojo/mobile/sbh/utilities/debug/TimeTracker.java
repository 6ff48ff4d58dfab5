package sojo.mobile.sbh.utilities.debug;

import java.util.ArrayList;

/**
 * Records wall-clock stamps and reports the gaps between them. The methods are synchronized so
 * stamps from several threads interleave safely.
 */
public class TimeTracker
{
    private String name;
    private ArrayList<TimeTrackerItem> timeStamps = new ArrayList<TimeTrackerItem>(10);
    private long startTimeStamp;
    private long endTimeStamp;

    public TimeTracker(String name)
    {
        this.name = name;
    }

    /**
     * Method to time stamp the actual position in program with standard
     * item name
     */
    public synchronized void timeStamp()
    {
        long timeStamp = System.currentTimeMillis();

        // Only the first stamp sets the start. Later stamps never move it.
        if (timeStamps.size() == 0)
            startTimeStamp = timeStamp;

        timeStamps.add(new TimeTrackerItem(timeStamp));
    }

    public synchronized void timeStamp(String identifier)
    {
        long timeStamp = System.currentTimeMillis();

        if (identifier == null)
            identifier = "N/A";

        if (timeStamps.size() == 0)
            startTimeStamp = timeStamp;

        timeStamps.add(new TimeTrackerItem(identifier, timeStamp));
    }

    /**
     * Method which reports the time between all items which have been
     * time stamped
     */
    public synchronized String timeStampReport()
    {
        String result = "";
        String itemReport;
        int count;
        TimeTrackerItem item, last;

        result += name + "\n";

        // Time between first stamp and now
        endTimeStamp = System.currentTimeMillis();
        // Measured up to the moment of reporting, not up to the last stamp.
        result += "First to last entry: " + (endTimeStamp - startTimeStamp) + "\n";

        // Times between all stamps
        count = timeStamps.size();

        // Count down to operation times between all
        for (int i = 1; i < count; i++)
        {
            last = timeStamps.get(i - 1);
            item = timeStamps.get(i);
            itemReport = getItemReport(i, item, last);

            // Append item time
            result += itemReport;
            result += "\n";
        }

        return result;
    }

    private String getItemReport(int index, TimeTrackerItem current, TimeTrackerItem last)
    {
        String result = "";

        result += "Item: ";
        result += index;
        result += " Name: ";
        result += current.getItemName();
        result += " ";

        result += "OperationLength: ";
        // The gap since the previous stamp. For example, stamps at 100 and 250 give 150 ms.
        result += (current.getTimeStamp() - last.getTimeStamp());
        result += " ";

        result += "TimeSinceStart: ";
        result += (current.getTimeStamp() - startTimeStamp);
        result += " ";

        return result;
    }
}
