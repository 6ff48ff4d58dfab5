/*
 * Carries two bus counts, the total and those with pictures, and passes them through an Android
 * Parcel as two ints, total first.
 */
package sojo.mobile.sbh.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * Holds different bus counts.
 *
 */
public class BusStatistics
implements Parcelable
{
	private int totalAmountOfBusses;
	private int bussesWithPictures;

	public static final Parcelable.Creator<BusStatistics> CREATOR = new Parcelable.Creator<BusStatistics>()
	{
		@Override
		public BusStatistics[] newArray(int size)
		{
			return null;
		}

		@Override
		public BusStatistics createFromParcel(Parcel source)
		{
			return new BusStatistics(source);
		}
	};

	public BusStatistics()
	{
		// The no-arg constructor starts both counts at -1.
		this(-1, -1);
	}

	public BusStatistics(int totalAmountOfBusses, int bussesWithPictures)
	{
		this.totalAmountOfBusses = totalAmountOfBusses;
		this.bussesWithPictures = bussesWithPictures;
	}

	/**
	 * Reads the ints in the same order writeToParcel writes them: total, then busses with
	 * pictures.
	 */
	protected BusStatistics(Parcel in)
	{
		totalAmountOfBusses = in.readInt();
		bussesWithPictures = in.readInt();
	}

	public int getTotalAmountOfBusses() {
		return totalAmountOfBusses;
	}

	public void setTotalAmountOfBusses(int totalAmountOfBusses)
	{
		this.totalAmountOfBusses = totalAmountOfBusses;
	}

	public int getBussesWithPictures() {
		return bussesWithPictures;
	}

	public void setBussesWithPictures(int bussesWithPictures)
	{
		this.bussesWithPictures = bussesWithPictures;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Total must stay first to match the Parcel constructor.
		dest.writeInt(getTotalAmountOfBusses());
		dest.writeInt(getBussesWithPictures());
	}
}
