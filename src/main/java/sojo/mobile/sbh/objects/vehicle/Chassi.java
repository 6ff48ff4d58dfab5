/*
 * Holds a bus chassis's type, number and manufacturer, compared for equality on all three, ordered
 * by type alone, cloned field by field and sent through a Parcel as three strings.
 */
package sojo.mobile.sbh.objects.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class Chassi
    implements Cloneable, Comparable<Chassi>, Parcelable
{
    private String chassiType;
    private String chassiNr;
    private String chassiManufacturer;

    public static final Parcelable.Creator<Chassi> CREATOR = new Parcelable.Creator<Chassi>()
    {
        @Override
        public Chassi[] newArray(int size)
        {
            return null;
        }

        @Override
        public Chassi createFromParcel(Parcel source)
        {
            return new Chassi(source);
        }
    };

    public Chassi()
    {
        // All three fields start as empty strings.
        this("", "", "");
    }

    /**
     * Argument order is type, number, manufacturer, while a parcel carries number, type,
     * manufacturer.
     */
    public Chassi(String chassiType, String chassiNr, String chassiManufacturer)
    {
        this.chassiType = chassiType;
        this.chassiNr = chassiNr;
        this.chassiManufacturer = chassiManufacturer;
    }

    /**
     * Must read number, type, manufacturer, the order writeToParcel writes them.
     */
    public Chassi(Parcel in)
    {
        setChassiNr(in.readString());
        setChassiType(in.readString());
        setChassiManufacturer(in.readString());
    }

    @Override
    public boolean equals(Object o)
    {
        boolean result = false;

        if(o != null)
        {
            if(o instanceof Chassi)
            {
                Chassi chassi = (Chassi) o;
                // Equal only when number, type and manufacturer all match, each compared with
                // String.equals.
                boolean nrEqual = this.chassiNr.equals(chassi.getChassiNr());
                boolean typeEqual = this.chassiType.equals(chassi.getChassiType());
                boolean manufacturerEqual = this.chassiManufacturer.equals(chassi.getChassiManufacturer());

                result = (nrEqual && typeEqual && manufacturerEqual);
            }
        }

        return result;
    }

    public String getChassiType()
    {
        return chassiType;
    }

    public void setChassiType(String chassiType)
    {
        this.chassiType = chassiType;
    }

    public String getChassiNr()
    {
        return chassiNr;
    }

    public void setChassiNr(String chassiNr)
    {
        this.chassiNr = chassiNr;
    }

    public String getChassiManufacturer() {
        return chassiManufacturer;
    }

    public void setChassiManufacturer(String chassiManufacturer)
    {
        this.chassiManufacturer = chassiManufacturer;
    }

    @Override
    public Object clone()
    {
        // Builds a new Chassi holding the same three strings.
        Chassi clone = new Chassi();
        clone.setChassiNr(chassiNr);
        clone.setChassiType(chassiType);
        clone.setChassiManufacturer(chassiManufacturer);

        return clone;
    }

    @Override
    public int compareTo(Chassi another)
    {
        // Uses String.compareTo on chassis types only; e.g. types "City" and "Coach" give a
        // negative result, so City sorts first. Matching types return 0 even when equals is false,
        // and a null argument returns 1.
        return (another != null ? chassiType.compareTo(another.getChassiType()) : 1);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Field order here must match the Parcel constructor.
        dest.writeString(getChassiNr());
        dest.writeString(getChassiType());
        dest.writeString(getChassiManufacturer());
    }
}
