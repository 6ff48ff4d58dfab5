package sojo.mobile.sbh.objects.vehicle;

/**
 * Holds one set of technical figures for a vehicle. Int fields start at -1 and String fields at ""
 * until set, but horsePower starts at 0.
 */
public class TechnicalDataItem implements Cloneable, Comparable<TechnicalDataItem>
{
    private String date = "";
    private int length = -1;
    private int width = -1;
    private String axleDistance = "";
    private int serviceWeight = -1;
    private int totalWeight = -1;
    private String fuel = "";
    private int horsePower;
    private String passengers = "";
    private String doors = "";

    /**
     * Standard constructor
     */
    public TechnicalDataItem()
    {
    }

    /**
     * Constructor initializing all class members
     * @param date
     * @param length
     * @param width
     * @param axleDistance
     * @param serviceWeight
     * @param totalWeight
     * @param fuel
     * @param horsePower
     * @param passengers
     * @param doors
     */
    public TechnicalDataItem(String date, int length, int width, String axleDistance, int serviceWeight,
            int totalWeight, String fuel, int horsePower, String passengers, String doors)
    {
        // Values are stored as given, with no range or null checks, so passing null here makes
        // equals and compareTo throw later.
        this.date = date;
        this.length = length;
        this.width = width;
        this.axleDistance = axleDistance;
        this.serviceWeight = serviceWeight;
        this.totalWeight = totalWeight;
        this.fuel = fuel;
        this.horsePower = horsePower;
        this.passengers = passengers;
        this.doors = doors;
    }

    /**
     * Method to know if this object is equal to another TechnicalDataItem object
     */
    @Override
    public boolean equals(Object o)
    {
        // Stays false for null or for any object that is not a TechnicalDataItem.
        boolean result = false;
        boolean dateEq, lengthEq, widthEq, axleDistanceEq, serviceWeightEq, totalWeightEq, fuelEq, horsePowerEq,
                passengersEq, doorsEq;

        // The instanceof test alone already rejects null.
        if (o != null && o instanceof TechnicalDataItem)
        {
            // All ten fields take part, and every String field of this object must be non-null
            // because equals is called on it. The other object's String fields may be null; they
            // then just compare unequal.
            TechnicalDataItem tech = (TechnicalDataItem) o;

            // Evaluate date
            dateEq = this.date.equals(tech.getDate());

            // Evaluate length
            lengthEq = (this.length == tech.getLength());

            // Evaluate width
            widthEq = (this.width == tech.getWidth());

            // Evaluate axleDistance
            axleDistanceEq = this.axleDistance.equals(tech.getAxleDistance());

            // Evaluate service weight
            serviceWeightEq = (this.serviceWeight == tech.getServiceWeight());

            // Evaluate total weight
            totalWeightEq = (this.totalWeight == tech.totalWeight);

            // Evaluate fuel
            fuelEq = (this.fuel.equals(tech.getFuel()));

            // Evaluate horse power
            horsePowerEq = (this.horsePower == tech.getHorsePower());

            // Evaluate passengers
            passengersEq = (this.passengers.equals(tech.getPassengers()));

            // Evaluate doors
            doorsEq = (this.doors.equals(tech.getDoors()));

            // Every field is always evaluated; nothing short-circuits before this line.
            result = dateEq && lengthEq && widthEq && axleDistanceEq && serviceWeightEq && totalWeightEq && fuelEq
                    && horsePowerEq && passengersEq && doorsEq;
        }

        return result;
    }

    /**
     * Getter for date in this object
     * 
     * @return
     */
    public String getDate()
    {
        return date;
    }

    /**
     * Setter for date in this object
     * 
     * @param date
     */
    public void setDate(String date)
    {
        this.date = date;
    }

    /**
     * Getter for length of specified bus
     * 
     * @return
     */
    public int getLength()
    {
        return length;
    }

    /**
     * Setter for length of bus
     * 
     * @param length
     */
    public void setLength(int length)
    {
        this.length = length;
    }

    /**
     * Getter for width of specified bus
     * 
     * @return
     */
    public int getWidth()
    {
        return width;
    }

    /**
     * Setter for width of specified bus
     * 
     * @param width
     */
    public void setWidth(int width)
    {
        this.width = width;
    }

    /**
     * Getter for distance between axles
     * 
     * @return
     */
    public String getAxleDistance()
    {
        return axleDistance;
    }

    /**
     * Setter for axleDistance
     * 
     * @param axleDistance
     */
    public void setAxleDistance(String axleDistance)
    {
        this.axleDistance = axleDistance;
    }

    /**
     * Getter for service weight
     * 
     * @return
     */
    public int getServiceWeight()
    {
        return serviceWeight;
    }

    /**
     * Setter for service weight
     * 
     * @param serviceWeight
     */
    public void setServiceWeight(int serviceWeight)
    {
        this.serviceWeight = serviceWeight;
    }

    /**
     * Getter for total weight
     * 
     * @return
     */
    public int getTotalWeight()
    {
        return totalWeight;
    }

    /**
     * Setter for total weight
     * 
     * @param totalWeight
     */
    public void setTotalWeight(int totalWeight)
    {
        this.totalWeight = totalWeight;
    }

    /**
     * Getter for fuel
     * 
     * @return
     */
    public String getFuel()
    {
        return fuel;
    }

    /**
     * Setter for fuel
     * 
     * @param fuel
     */
    public void setFuel(String fuel)
    {
        this.fuel = fuel;
    }

    /**
     * Getter for horsePower
     * 
     * @return
     */
    public int getHorsePower()
    {
        return horsePower;
    }

    /**
     * Setter for horse power
     * 
     * @param horsePower
     */
    public void setHorsePower(int horsePower)
    {
        this.horsePower = horsePower;
    }

    /**
     * Getter for passengers
     * 
     * @return
     */
    public String getPassengers()
    {
        return passengers;
    }

    /**
     * Setter for passengers
     * 
     * @param passengers
     */
    public void setPassengers(String passengers)
    {
        this.passengers = passengers;
    }

    /**
     * Getter for doors
     * 
     * @return
     */
    public String getDoors()
    {
        return doors;
    }

    /**
     * Setter for doors
     * 
     * @param doors
     */
    public void setDoors(String doors)
    {
        this.doors = doors;
    }

    /**
     * Method which clones this object (only important data)
     */
    @Override
    public Object clone()
    {
        // Builds a new instance instead of calling super.clone(). All ten fields are copied, and
        // the Strings are shared, which is harmless because String is immutable.
        TechnicalDataItem clone = new TechnicalDataItem();

        clone.setDate(this.date);
        clone.setAxleDistance(this.axleDistance);
        clone.setDoors(this.doors);
        clone.setFuel(this.fuel);
        clone.setHorsePower(this.horsePower);
        clone.setLength(this.length);
        clone.setWidth(this.width);
        clone.setPassengers(this.passengers);
        clone.setServiceWeight(this.serviceWeight);
        clone.setTotalWeight(this.totalWeight);

        return clone;
    }

    /**
     * Method which allows us to compare the item only by comparing the fuel
     */
    @Override
    public int compareTo(TechnicalDataItem another)
    {
        // Ordering uses fuel alone, so items with the same fuel compare as 0 even when equals is
        // false. A sorted set would keep only one of them. A null argument sorts before this item,
        // and this item's fuel must not be null.
        return another != null ? this.fuel.compareTo(another.getFuel()) : 1;
    }
}
