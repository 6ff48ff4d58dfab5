/*
 * Keeps an ordered list of owner history items that can be appended to, read by position, sorted,
 * copied deeply and passed through an Android Parcel. In the Parcel, an item count comes first,
 * followed by three strings per item: date, owner name and owner data. The Parcel constructor and
 * writeToParcel must keep that same sequence. Equality compares item by item in list order.
 */
package sojo.mobile.sbh.objects.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;

public class OwnerHistory implements Cloneable, Parcelable
{
	private ArrayList<OwnerHistoryItem> list = new ArrayList<OwnerHistoryItem>();
	
	public OwnerHistory()
	{
		
	}
	
	public OwnerHistory(Parcel in)
	{
		// The leading count says how many three-string groups follow. A count of zero or below
		// leaves the list empty.
		int count = in.readInt();
		
		for(int i = 0; i < count; i++)
		{
			OwnerHistoryItem item = new OwnerHistoryItem();
			item.setDate(in.readString());
			item.setOwnerName(in.readString());
			item.setOwnerData(in.readString());
			
			list.add(item);
		}
	}
	
	@Override
	public boolean equals(Object o)
	{
		boolean result = false;
		
		if(o != null && o instanceof OwnerHistory)
		{
			OwnerHistory ownHis = (OwnerHistory)o;
			
			int count = ownHis.getListCount();
			
			// Histories of different length are never equal. Items are matched by position, so the
			// same items in another order compare unequal.
			if(getListCount() == count)
			{
				
				// Equal until an item differs, so two empty histories are equal.
				result = true;
				for(int i = 0; i < count; i++)
				{
					OwnerHistoryItem item1 = ownHis.getIndex(i);
					OwnerHistoryItem item2 = getIndex(i);
					
					if(item1.equals(item2))
						result = true;
					else
					{
						result = false;
						break;
					}
				}
			}
		}
		
		return result;
	}
	
	public int getListCount()
	{
		return list.size();
	}
	
	public OwnerHistoryItem getIndex(int position)
	{
		// A position outside 0 to count-1 throws IndexOutOfBoundsException.
		return list.get(position);
	}
	
	public void addItem(OwnerHistoryItem item)
	{
		list.add(item);
	}
	
	public void sort()
	{
		// Sorts in place using each item's compareTo, which orders by date text. Collections.sort
		// is stable, so items with equal dates keep their insertion order.
		Collections.sort(list);
	}

	@Override
	public Object clone() 
	{
		OwnerHistory ownerHis = new OwnerHistory();
		
		// Each item is cloned, so editing an item in the copy leaves this history unchanged.
		for(int i = 0, count = getListCount(); i < count; i++)
			ownerHis.addItem((OwnerHistoryItem)getIndex(i).clone());
		
		return ownerHis;
	}
	
	

	public static final Parcelable.Creator<OwnerHistory> CREATOR = new Creator<OwnerHistory>() 
	{
		
		@Override
		public OwnerHistory[] newArray(int size) 
		{
			return null;
		}
		
		@Override
		public OwnerHistory createFromParcel(Parcel source) 
		{
			return new OwnerHistory(source);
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
		
		// The count written first tells the Parcel constructor how many groups to read back.
		dest.writeInt(count);
		
		for(int i = 0; i < count; i++)
		{
			OwnerHistoryItem item = getIndex(i);
			
			dest.writeString(item.getDate());
			dest.writeString(item.getOwnerName());
			dest.writeString(item.getOwnerData());
		}
	}
}
