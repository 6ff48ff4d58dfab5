/*
 * Wraps an ordered list of registration-number strings. It can add one entry or a filtered batch,
 * remove or read by position, join entries into comma-separated text, compare lists by content and
 * order, copy itself, and travel through an Android Parcel. The Parcel layout is a count followed
 * by one string per entry, and Registration embeds this layout inside its own Parcel data.
 */
package sojo.mobile.sbh.objects.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RegNrList implements Cloneable, Parcelable
{
	private ArrayList<String> regNrList;
	
	public RegNrList()
	{
		this(1);
	}
	
	public RegNrList(int elements)
	{
		// A value of zero or below becomes 1. A negative count therefore never reaches the
		// ArrayList constructor, which throws on a negative capacity.
		if(elements > 0)
			regNrList = new ArrayList<String>(elements);
		else
			regNrList = new ArrayList<String>(1);
	}
	
	
	public RegNrList(Parcel in)
	{
		// Capacity 2 only sizes the initial storage, and the list grows as strings are read.
		this(2);
		
		int count = in.readInt();
		
		for(int i = 0; i < count; i++)
			this.addRegNr(in.readString());
	}
	
	public int getListCount()
	{
		return regNrList.size();
	}
	
	public void addRegNr(String regNr)
	{
		// Accepts any value, including null or empty strings, unlike addRegNrRange.
		regNrList.add(regNr);
	}
	
	public void addRegNrRange(String[] regNrRange)
	{
		for(int i = 0; i < regNrRange.length; i++)
		{
			// Null and empty entries are skipped. For example, {"ABC123", "", null, "XYZ789"} adds
			// two numbers. A null array itself throws NullPointerException.
			if(regNrRange[i] != null && regNrRange[i].length() > 0)
				this.addRegNr(regNrRange[i]);
		}
	}
	
	public void remove(int position)
	{
		// Removes by index, and later entries shift down one position.
		regNrList.remove(position);
	}
	
	public String getFirstRegNr()
	{
		// Returns "" instead of throwing when the list is empty.
		if(getListCount() > 0)
			return getRegNr(0);
		else
			return "";
	}
	
	public String getRegNr(int position)
	{
		return regNrList.get(position);
	}
	
	@Override
	public boolean equals(Object o)
	{
		boolean result = false;
		
		// instanceof is false for null, so null gives false without a separate check.
		if(o instanceof RegNrList)
		{
			RegNrList regParam = (RegNrList)o;
			int length = getListCount();
			
			int paramLength = regParam.getListCount();
			
			if(paramLength == length)
			{
				// Equal until a position differs, so two empty lists are equal.
				result = true;
				for(int i = 0; i < length; i++)
				{
					// Entries must match position by position. A null entry in this list throws
					// NullPointerException.
					if(getRegNr(i).equals(regParam.getRegNr(i)))
					{
						result = true;
					} else 
					{
						result = false;
						break;
					}
				}
			}
			
		}
		
		return result;
	}

	@Override
	public Object clone() 
	{
		int countList = getListCount();
		
		// The copy starts with capacity equal to the current size. It shares the immutable strings
		// but has its own list.
		RegNrList regNRListClone = new RegNrList(countList);
		
		for(int i = 0; i < countList; i++)
		{
			regNRListClone.addRegNr(getRegNr(i));
		}
		
		
		return regNRListClone;
	}
	
	@Override
	public String toString()
	{
		String result = "";
		
		int numItems = getListCount();
		
		for(int i = 0; i < numItems; i++)
		{
			// Separators go only between entries. For example, ["AB1", "CD2", "EF3"] becomes "AB1,
			// CD2, EF3", and an empty list gives "".
			if(i == 0)
				result += getRegNr(i);
			else
				result += ", " + getRegNr(i);
		}
		
		return result;
	}

	
	
	public static final Parcelable.Creator<RegNrList> CREATOR = new Creator<RegNrList>() 
	{
		
		@Override
		public RegNrList[] newArray(int size) 
		{
			return null;
		}
		
		@Override
		public RegNrList createFromParcel(Parcel source) 
		{
			return new RegNrList(source);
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
		int count = getListCount();
		// The count comes first so the Parcel constructor knows how many strings to read.
		dest.writeInt(count);
		
		for(int i = 0; i < count; i++)
		{
			dest.writeString(getRegNr(i));
		}
	}
	
}
