/*
 * Keeps an ordered list of TechnicalDataItem entries with append, read by position, sort, deep
 * copy, field-by-field equality and Android Parcel support. In the Parcel, a leading count is
 * followed by ten values per item in fixed order and type: date, length, width, axle distance,
 * service weight, total weight, fuel, horse power, passengers and doors. The Parcel constructor
 * must read them back with the same sequence and types. Sorting uses the items' own natural order.
 */
package sojo.mobile.sbh.objects.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;

public class TechnicalData implements Cloneable, Parcelable
{
	private ArrayList<TechnicalDataItem> list;
	
	public TechnicalData()
	{
		// The default starts with room for one item.
		this(1);
	}
	
	public TechnicalData(int startNumberItems)
	{
		// The value goes straight to ArrayList, so a negative number throws
		// IllegalArgumentException.
		list = new ArrayList<TechnicalDataItem>(startNumberItems);
	}
	
	
	public TechnicalData(Parcel in)
	{
		// The count both sizes the list and bounds the loop. A negative count makes the ArrayList
		// constructor throw.
		int count = in.readInt();
		
		list = new ArrayList<TechnicalDataItem>(count);
		
		for(int i = 0; i < count; i++)
		{
			TechnicalDataItem item = new TechnicalDataItem();
			
			// Each read must match writeToParcel in type and position. Using readString where an
			// int was written would shift every later value.
			item.setDate(in.readString());
			item.setLength(in.readInt());
			item.setWidth(in.readInt());
			item.setAxleDistance(in.readString());
			
			item.setServiceWeight(in.readInt());
			item.setTotalWeight(in.readInt());
			item.setFuel(in.readString());
			item.setHorsePower(in.readInt());
			item.setPassengers(in.readString());
			item.setDoors(in.readString());
			
			addItem(item);
		}
	}
	
	@Override
	public boolean equals(Object o)
	{
		boolean result = false;
		
		if(o != null && o instanceof TechnicalData)
		{
			TechnicalData techData = (TechnicalData)o;
			
			int count = techData.getListCount();
			
			// Objects with different item counts are never equal. Items are matched by position.
			if(count == getListCount())
			{
				// Equal until an item differs, so two empty objects are equal.
				result = true;
				for(int i = 0; i < count; i++)
				{
					TechnicalDataItem item1 = techData.getIndex(i);
					TechnicalDataItem item2 = this.getIndex(i);
					
					// Item fields are compared here directly rather than through an item equals
					// method. Strings use equals, so a null string on this side throws, and ints
					// use ==. A new item field is ignored by equality until it is added to this
					// check.
					boolean dateEq = item2.getDate().equals(item1.getDate());
					
					boolean lengthEq = item2.getLength() == item1.getLength(); 
					boolean widthEq = item2.getWidth() == item1.getWidth();
					boolean axleDistanceEq = item2.getAxleDistance().equals(item1.getAxleDistance());
					
					boolean serviceWeightEq = item2.getServiceWeight() == item1.getServiceWeight();
					boolean totalWeightEq = item2.getTotalWeight() == item1.getTotalWeight();
					boolean fuelEq = item2.getFuel().equals(item1.getFuel());
					boolean horsePowerEq = item2.getHorsePower() == item1.getHorsePower();
					boolean passegerEq = item2.getPassengers().equals(item1.getPassengers());
					boolean doorsEq = item2.getDoors().equals(item1.getDoors());
					
					result = dateEq && lengthEq && widthEq && axleDistanceEq && serviceWeightEq && totalWeightEq && fuelEq && horsePowerEq && passegerEq && doorsEq;
					
					// Stops at the first differing item; result is false at that point.
					if(!result)
						break;
				}
				
			}
		}
		
		return result;
	}
	
	public int getListCount()
	{
		return list.size();
	}
	
	public void addItem(TechnicalDataItem item)
	{
		list.add(item);
	}
	
	public TechnicalDataItem getIndex(int index)
	{
		return list.get(index);
	}
	
	public void sort()
	{
		// Collections.sort uses each item's compareTo and is stable, so items that compare equal
		// keep their insertion order.
		Collections.sort(list);
	}

	
	@Override
	public Object clone() 
	{
		int count = getListCount();
		
		// The copy starts with capacity equal to the current count.
		TechnicalData techDataClone = new TechnicalData(count);
		
		for(int i = 0 ; i < count; i++)
		{
			TechnicalDataItem techData = getIndex(i);
			// New items are built field by field so the copy shares no item objects. Any field not
			// copied here is missing from the copy.
			TechnicalDataItem techDataItem = new TechnicalDataItem();
			
			techDataItem.setDate(techData.getDate());
			techDataItem.setAxleDistance(techData.getAxleDistance());
			techDataItem.setDoors(techData.getDoors());
			techDataItem.setFuel(techData.getFuel());
			techDataItem.setHorsePower(techData.getHorsePower());
			techDataItem.setLength(techData.getLength());
			techDataItem.setWidth(techData.getWidth());
			techDataItem.setPassengers(techData.getPassengers());
			techDataItem.setServiceWeight(techData.getServiceWeight());
			techDataItem.setTotalWeight(techData.getTotalWeight());
			
			techDataClone.addItem(techDataItem);
		}
		
		return techDataClone;
	}

	
	public static final Parcelable.Creator<TechnicalData> CREATOR = new Creator<TechnicalData>() 
	{
		
		@Override
		public TechnicalData[] newArray(int size) 
		{
			
			return null;
		}
		
		@Override
		public TechnicalData createFromParcel(Parcel source) 
		{
			return new TechnicalData(source);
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
		
		// The count written first tells the Parcel constructor how many items to read.
		dest.writeInt(count);
		
		for(int i = 0; i < count; i++)
		{
			TechnicalDataItem item = getIndex(i);
			
			// This write sequence must match the reads in the Parcel constructor exactly: string,
			// int, int, string, int, int, string, int, string, string.
			dest.writeString(item.getDate());
			dest.writeInt(item.getLength());
			dest.writeInt(item.getWidth());
			dest.writeString(item.getAxleDistance());

			dest.writeInt(item.getServiceWeight());
			dest.writeInt(item.getTotalWeight());
			dest.writeString(item.getFuel());
			dest.writeInt(item.getHorsePower());
			
			dest.writeString(item.getPassengers());
			dest.writeString(item.getDoors());
		}
	}
}
