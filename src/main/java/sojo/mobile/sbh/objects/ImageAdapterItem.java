/*
 * Pairs a SlimBus with a caption and a bitmap for an image list, and records whether a fallback
 * image is used instead of a loaded one. Through a Parcel it writes text, bus and a flag, and the
 * bitmap only when no fallback is used; the Parcel constructor reads the same sequence back.
 */
package sojo.mobile.sbh.objects;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import sojo.mobile.sbh.objects.vehicle.SlimBus;

public class ImageAdapterItem
	implements Parcelable
{
	/**
	 * When true, no bitmap is written to a parcel, and reading one back leaves bitmap null.
	 */
	private boolean fallbackImageUsed = true;
	private SlimBus bus = null;
	private String text = "";
	private Bitmap bitmap = null;

	public static final Parcelable.Creator<ImageAdapterItem> CREATOR = new Parcelable.Creator<ImageAdapterItem>()
	{
		@Override
		public ImageAdapterItem[] newArray(int size)
		{
			return new ImageAdapterItem[size];
		}

		@Override
		public ImageAdapterItem createFromParcel(Parcel source)
		{
			return new ImageAdapterItem(source);
		}
	};

	public ImageAdapterItem(boolean fallbackImageUsed, SlimBus bus, String text, Bitmap bitmap)
	{
		this.fallbackImageUsed = fallbackImageUsed;
		this.bus = bus;
		this.text = text;
		this.bitmap = bitmap;
	}

	protected ImageAdapterItem(Parcel in)
	{
		this.text = in.readString();
		this.bus = (SlimBus)in.readParcelable(SlimBus.class.getClassLoader());
		int isFallbackImage = in.readInt();
		// Flag 1 means fallback, so no bitmap follows in the parcel.
		if(isFallbackImage == 1)
		{
			setBitmap(true, null);
		}
		else
		{
			setBitmap(false, (Bitmap)in.readParcelable(null));
		}
	}

	public boolean isFallbackImageUsed()
	{
		return fallbackImageUsed;
	}

	public SlimBus getBus()
	{
		return bus;
	}

	public void setBus(SlimBus bus)
	{
		this.bus = bus;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	/**
	 * Sets the fallback flag and the bitmap together so the two stay in step.
	 */
	public void setBitmap(boolean isFallbackImageUsed, Bitmap bitmap)
	{
		this.fallbackImageUsed = isFallbackImageUsed;
		this.bitmap = bitmap;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(getText());
		dest.writeParcelable(getBus(), flags);

		//Write 1 = yes, 0 = no. If we have a fallbackImage, don't write anything else.
		if(isFallbackImageUsed())
		{
			dest.writeInt(1);
		}
		else
		{
			dest.writeInt(0);
			dest.writeParcelable(getBitmap(), flags);
		}
	}
}
