/*
 * Holds one registration record: a RegNrList of numbers, an int year model, and four strings for
 * registration, brr and unregistration details. The strings start empty and the year starts at 0.
 * Equality compares every field, but ordering uses only the year model. clone also copies the
 * number list, so the copy can be edited without touching the original. In a Parcel, the number
 * list is written first through its own writeToParcel, then the year, then the four strings. The
 * Parcel constructor reads them back in exactly that sequence.
 */
package sojo.mobile.sbh.objects.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class Registration implements Cloneable, Comparable<Registration>, Parcelable
{
	/**
	 * Starts as an empty list, so getRegNr returns a usable list unless a setter or constructor
	 * stored null.
	 */
	private RegNrList regNr = new RegNrList();
	private int yearModel;
	private String registeredDate = "";
	private String brrUndeployed = "";
	private String unRegisteredDate = "";
	private String unRegisteredReason = "";
	
	public RegNrList getRegNr() 
	{
		// Returns the stored list itself, so changes made through it alter this registration.
		return regNr;
	}

	public void setRegNr(RegNrList regNr) 
	{
		// Stores the given list without copying, so later changes to that list show up here.
		this.regNr = regNr;
	}

	public int getYearModel() 
	{
		return yearModel;
	}

	public void setYearModel(int yearModel) 
	{
		this.yearModel = yearModel;
	}

	public String getRegisteredDate() 
	{
		return registeredDate;
	}

	public void setRegisteredDate(String registeredDate) 
	{
		this.registeredDate = registeredDate;
	}

	public String getBrrUndeployed() 
	{
		return brrUndeployed;
	}

	public void setBrrUndeployed(String brrUndeployed) 
	{
		this.brrUndeployed = brrUndeployed;
	}

	public String getUnRegisteredDate() 
	{
		return unRegisteredDate;
	}

	public void setUnRegisteredDate(String unRegisteredDate)
	{
		this.unRegisteredDate = unRegisteredDate;
	}

	public String getUnRegisteredReason() 
	{
		return unRegisteredReason;
	}

	public void setUnRegisteredReason(String unRegisteredReason)
	{
		this.unRegisteredReason = unRegisteredReason;
	}

	public Registration()
	{
		
	}
	
	public Registration(RegNrList regNr, int yearModel, String registeredDate)
	{
		// The three remaining strings are filled with "" rather than left null, which keeps equals
		// from hitting null fields.
		this(regNr, yearModel, registeredDate, "", "", "");
	}
	
	public Registration(RegNrList regNr, int yearModel, String registeredDate, String brrUndeployed, String unRegisteredDate, String unRegisteredReason)
	{
		// Arguments are stored as given. The list is not copied, and null strings are kept.
		this.regNr = regNr;
		this.yearModel = yearModel;
		this.registeredDate = registeredDate;
		this.brrUndeployed = brrUndeployed;
		this.unRegisteredDate = unRegisteredDate;
		this.unRegisteredReason = unRegisteredReason;
	}

	
	@Override
	public boolean equals(Object o)
	{
		boolean result = false;
		
		if(o != null && o instanceof Registration)
		{
			Registration reg = (Registration)o;
			
			// Number lists must match entry for entry in the same order. The year is compared
			// numerically.
			boolean regNrEq = regNr.equals(reg.getRegNr());
			boolean yearModelEq = yearModel == reg.getYearModel();
			boolean regDateEq = registeredDate.equals(reg.getRegisteredDate());
			boolean brrEq = brrUndeployed.equals(reg.getBrrUndeployed());
			boolean unRegisterEq = unRegisteredDate.equals(reg.getUnRegisteredDate());
			boolean unRegisterReasonEq = unRegisteredReason.equals(reg.unRegisteredReason);
			
			
			result = regNrEq && yearModelEq && regDateEq && brrEq && unRegisterEq && unRegisterReasonEq;
		}
		
		return result;
	}
	
	
	@Override
	public Object clone() 
	{
		Registration reg = new Registration();
		// Only the list needs cloning to make the copy independent; the strings are immutable and
		// can be shared.
		reg.setRegNr((RegNrList)regNr.clone());
		reg.setYearModel(yearModel);
		reg.setRegisteredDate(registeredDate);
		reg.setUnRegisteredDate(unRegisteredDate);
		reg.setBrrUndeployed(brrUndeployed);
		reg.setUnRegisteredReason(unRegisteredReason);
		
		return reg;
	}

	@Override
	public int compareTo(Registration another) 
	{
		if(another != null)
		{
			int anotherYear = another.getYearModel();
			int ownYear = getYearModel();
			
			// Years are compared numerically. For example, 1995 against 2002 gives -1. Equal years
			// give 0 even if the other fields differ. A null argument returns 1.
			if(ownYear == anotherYear)
				return 0;
			else if(ownYear < anotherYear)
				return -1;
			else return 1;
		}
		else
			return 1;
	}
	
	

	public Registration(Parcel in)
	{
		// The list is read first through RegNrList.CREATOR, which consumes its count and strings.
		// That leaves the read position on the year int.
		setRegNr(RegNrList.CREATOR.createFromParcel(in));
		
		setYearModel(in.readInt());
		
		setRegisteredDate(in.readString());	
		setBrrUndeployed(in.readString());
		setUnRegisteredDate(in.readString());
		setUnRegisteredReason(in.readString());
	}
	
	public static final Parcelable.Creator<Registration> CREATOR = new Creator<Registration>() 
	{
		
		@Override
		public Registration[] newArray(int size) 
		{
			return null;
		}
		
		@Override
		public Registration createFromParcel(Parcel source) 
		{
			return new Registration(source);
		}
	};

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// The writing sequence must mirror the Parcel constructor: list, year, registered date,
		// brr, unregistered date, reason.
		getRegNr().writeToParcel(dest, flags);
		dest.writeInt(getYearModel());
		dest.writeString(getRegisteredDate());
		dest.writeString(getBrrUndeployed());
		dest.writeString(getUnRegisteredDate());
		dest.writeString(getUnRegisteredReason());
	}
	
}
