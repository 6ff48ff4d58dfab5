/*
 * Keeps an ordered list of Bus objects that can be passed through an Android Parcel, sorted by
 * each bus's shown value, and turned into lighter SlimBus summaries. A parcel holds the bus count,
 * then each bus as written by Bus.writeToParcel, and the Parcel constructor reads them back in
 * that order. Equality compares buses position by position.
 */
package sojo.mobile.sbh.lists;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;

import sojo.mobile.sbh.objects.vehicle.Bus;
import sojo.mobile.sbh.objects.vehicle.SlimBus;

public class BusList
implements Parcelable
{
	/**
	 * Backing list; every constructor sets it, so it is never null.
	 */
	private ArrayList<Bus> list;

	public static final Parcelable.Creator<BusList> CREATOR = new Parcelable.Creator<BusList>()
	{
		@Override
		public BusList[] newArray(int size)
		{
			return null;
		}

		@Override
		public BusList createFromParcel(Parcel source)
		{
			return new BusList(source);
		}
	};

	public BusList()
	{
		list = new ArrayList<Bus>(50);
	}

	public BusList(int initialElements)
	{
		list = new ArrayList<Bus>(initialElements);
	}

	public BusList(Parcel in)
	{
		// Reads the count that writeToParcel writes first; a zero or negative count gives an empty
		// list.
		int count = in.readInt();
		if(count > 0)
		{
			list = new ArrayList<>(count);
			for(int i = 0; i < count; i++) {
				// Each Bus reads its own entry from the parcel, so buses must be read in the order
				// they were written.
				Bus bus = new Bus(in);
				list.add(bus);
			}
		}
		else
		{
			list = new ArrayList<>();
		}
	}

	public int getListCount()
	{
		return list.size();
	}

	public Bus getBus(int index)
	{
		return list.get(index);
	}

	public void addBus(Bus bus)
	{
		list.add(bus);
	}

	public void removeBus(int index)
	{
		list.remove(index);
	}

	public void clear()
	{
		list.clear();
	}

	public void sort()
	{
		// Uses Bus.compareTo, which orders by shown ascending; e.g. shown values 5, 2, 9 become 2,
		// 5, 9.
		Collections.sort(list);
	}

	public boolean equals(Object o)
	{
		boolean result = false;

		int count = getListCount();
		if(o != null)
		{
			if(o instanceof BusList)
			{
				BusList other = (BusList)o;

				if(count == other.getListCount())
				{
					// Equal until a position differs, so two empty lists are equal.
					result = true;
					for(int i = 0; i < count; i++)
					{
						boolean busEqual = getBus(i).equals(other.getBus(i));
						if(busEqual)
						{
							result = true;
						}
						else
						{
							result = false;
							break;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Builds one SlimBus per bus from its id, image flag and last-updated text, keeping list
	 * order.
	 */
	public SlimBus[] toSlimBusArray()
	{
		int count = getListCount();
		SlimBus[] slimBusses = new SlimBus[count];
		for(int i = 0; i < count; i++)
		{
			Bus bus = getBus(i);
			slimBusses[i] = new SlimBus(bus.getId(), bus.hasImage(), bus.getLastUpdated());
		}

		return slimBusses;
	}

	/**
	 * Same conversion as toSlimBusArray, returned as a list.
	 */
	public ArrayList<SlimBus> toSlimBusList()
	{
		int count = getListCount();
		ArrayList<SlimBus> slimBusses = new ArrayList<SlimBus>(count);
		for(int i = 0; i < count; i++)
		{
			Bus bus = getBus(i);
			slimBusses.add(new SlimBus(bus.getId(), bus.hasImage(), bus.getLastUpdated()));
		}

		return slimBusses;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		int count = getListCount();
		dest.writeInt(count);

		for(int i = 0; i < count; i++)
		{
			Bus bus = getBus(i);
			bus.writeToParcel(dest, flags);
		}
	}
}
