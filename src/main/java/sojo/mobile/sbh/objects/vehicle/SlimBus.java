/*
 * Immutable record of an id, an image flag and a lastUpdated string, passed between components
 * through an Android Parcel. The private Parcel constructor reads the id, then the flag as an int,
 * then the string, in the order writeToParcel writes them.
 */
package sojo.mobile.sbh.objects.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class SlimBus implements Parcelable {
	private final int id;
	private final boolean hasImage;
	private final String lastUpdated;

	public SlimBus(int id, boolean hasImage, String lastUpdated)
	{
		this.id = id;
		this.hasImage = hasImage;
		this.lastUpdated = lastUpdated;
	}

	public int getId() 
	{
		return id;
	}
	public boolean hasImage() 
	{
		return hasImage;
	}

	public String lastUpdated() 
	{
		return lastUpdated;
	}
	
	public static final Parcelable.Creator<SlimBus> CREATOR = new Creator<SlimBus>() 
	{
		@Override
		public SlimBus[] newArray(int size) 
		{
			// Returns an array of the requested size whose slots are null.
			return new SlimBus[size];
		}
		
		@Override
		public SlimBus createFromParcel(Parcel source) 
		{
			return new SlimBus(source);
		}
	};
	
	private SlimBus(Parcel in)
	{
		this.id = in.readInt();
		int image = in.readInt();
		
		// Only 1 maps to true; any other int reads as false.
		this.hasImage = (image == 1) ? true:false ;
		
		this.lastUpdated = in.readString();
	}
	
	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeInt(this.getId());
		// The flag is written as int 1 or 0, which the Parcel constructor decodes.
		if(this.hasImage())
			dest.writeInt(1);
		else
			dest.writeInt(0);
		
		dest.writeString(this.lastUpdated);
	}

}
