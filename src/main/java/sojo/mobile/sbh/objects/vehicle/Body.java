/*
 * Holds a bus body's type, number and manufacturer, with equality over all three, ordering by type
 * alone, field-by-field cloning, and Parcel transfer as three strings.
 */
package sojo.mobile.sbh.objects.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class Body
    implements Cloneable, Comparable<Body>, Parcelable
{
    private String bodyType;
    private String bodyNr;
    private String bodyManufacturer;

    public static final Parcelable.Creator<Body> CREATOR = new Parcelable.Creator<Body>()
    {
        @Override
        public Body[] newArray(int size)
        {
            return null;
        }

        @Override
        public Body createFromParcel(Parcel source)
        {
            return new Body(source);
        }
    };


    public Body()
    {
        // Every field starts as an empty string.
        this("", "", "");
    }

    /**
     * Arguments run type, number, manufacturer, unlike the parcel order of number, type,
     * manufacturer.
     */
    public Body(String bodyType, String bodyNr, String bodyManufacturer)
    {
        this.bodyType = bodyType;
        this.bodyNr = bodyNr;
        this.bodyManufacturer = bodyManufacturer;
    }

    /**
     * Reads number, type, manufacturer, the same order writeToParcel writes them.
     */
    public Body(Parcel in)
    {
        setBodyNr(in.readString());
        setBodyType(in.readString());
        setBodyManufacturer(in.readString());
    }

    @Override
    public boolean equals(Object o)
    {
        boolean result = false;
        if(o != null)
        {
            if(o instanceof Body)
            {
                Body body = (Body) o;
                // All three strings must match; e.g. the same number and type with another
                // manufacturer is not equal.
                boolean nrEqual = bodyNr.equals(body.getBodyNr());
                boolean typeEqual = bodyType.equals(body.getBodyType());
                boolean manufacturerEqual = bodyManufacturer.equals(body.getBodyManufacturer());

                result = (nrEqual && typeEqual && manufacturerEqual);
            }
        }

        return result;
    }

    public String getBodyManufacturer()
    {
        return bodyManufacturer;
    }

    public void setBodyManufacturer(String bodyManufacturer)
    {
        this.bodyManufacturer = bodyManufacturer;
    }

    public String getBodyType()
    {
        return bodyType;
    }

    public void setBodyType(String bodyType)
    {
        this.bodyType = bodyType;
    }

    public String getBodyNr()
    {
        return bodyNr;
    }

    public void setBodyNr(String bodyNr)
    {
        this.bodyNr = bodyNr;
    }

    @Override
    public Object clone()
    {
        // Copies the three string references into a fresh Body; Java strings are immutable, so the
        // copies cannot change through each other.
        Body clone = new Body();
        clone.setBodyNr(bodyNr);
        clone.setBodyType(bodyType);
        clone.setBodyManufacturer(bodyManufacturer);

        return clone;
    }

    @Override
    public int compareTo(Body another)
    {
        // Compares only body types, so two bodies of the same type give 0 even when equals is
        // false; a null argument returns 1, placing this body after it.
        return (another != null ? bodyType.compareTo(another.getBodyType()) : 1);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(getBodyNr());
        dest.writeString(getBodyType());
        dest.writeString(getBodyManufacturer());
    }
}
