/*
 * Holds the rows shown in a list and moves them across an Android Parcel, including each row's
 * image. Each row is written as six strings, then a 1 or 0 flag, then the PNG bytes of its bitmap
 * when the flag is 1; createFromParcel reads in the same order and rebuilds the image as a
 * Drawable. clone copies each row through RowData.clone.
 */
package sojo.mobile.sbh.lists;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import sojo.mobile.sbh.adapterhandling.RowData;

public class RowDataList
	implements Parcelable, Cloneable
{
	/**
	 * Package-visible backing list; getList hands out this same list, so changes made through it
	 * show in this object.
	 */
	ArrayList<RowData> rowDataList;

	public static final Parcelable.Creator<RowDataList> CREATOR = new Parcelable.Creator<RowDataList>()
	{
		@Override
		public RowDataList[] newArray(int size)
		{
			return null;
		}

		@Override
		public RowDataList createFromParcel(Parcel source)
		{
			// The count comes first, matching the first int writeToParcel writes.
			int count = source.readInt();
			RowDataList rowDataList = new RowDataList(count);
			String regnr;
			String yearModel;
			String ownerName;
			String bodyType;
			String chassiType;
			String lastUpdated;
			Drawable drawable;
			RowData rowData;
			int drawableToCome;
			for(int i = 0; i < count; i++)
			{
				rowData = new RowData();
				drawable = null;

				// The six strings must be read in the order writeToParcel writes them: reg nr,
				// year model, owner, body type, chassi type, last updated.
				regnr = source.readString();
				yearModel = source.readString();
				ownerName = source.readString();
				bodyType = source.readString();
				chassiType = source.readString();
				lastUpdated = source.readString();

				rowData.setRegNr(regnr);
				rowData.setYearModel(yearModel);
				rowData.setOwnerName(ownerName);
				rowData.setBodyType(bodyType);
				rowData.setChassiType(chassiType);
				rowData.setLastUpdated(lastUpdated);

				drawableToCome = source.readInt();
				if(drawableToCome == 1)
				{
					// These are the PNG bytes written by writeToParcel, decoded back into a
					// Drawable.
					byte[] bitmapData = source.createByteArray();
					ByteArrayInputStream stream = new ByteArrayInputStream(bitmapData);
					drawable = Drawable.createFromStream(stream, "image");
					rowData.setDrawable(drawable);
				}

				rowDataList.addRowData(rowData);
			}

			return rowDataList;
		}
	};

	public RowDataList()
	{
		rowDataList = new ArrayList<RowData>(50);
	}

	public RowDataList(int elements)
	{
		rowDataList = new ArrayList<RowData>(elements);
	}

	public int getCount()
	{
		return rowDataList.size();
	}

	public ArrayList<RowData> getList()
	{
		return rowDataList;
	}

	public RowData getRowData(int index)
	{
		return rowDataList.get(index);
	}

	public void addRowData(RowData rowData)
	{
		rowDataList.add(rowData);
	}

	public void removeRowData(int index)
	{
		rowDataList.remove(index);
	}

	public void clear()
	{
		rowDataList.clear();
	}

	@Override
	public Object clone()
	{
		int count = getCount();

		RowDataList clone = new RowDataList(count);
		for(int i = 0; i < count; i++)
		{
			// Each row is cloned, so the copy holds its own RowData objects rather than this
			// list's.
			clone.addRowData((RowData)getRowData(i).clone());
		}

		return clone;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Set when an IOException occurs, which ends the loop so later rows are not written.
		boolean errorDuringWrite = false;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		int count = getCount();
		dest.writeInt(count);

		for(int i = 0; i < count && !errorDuringWrite; i++)
		{
			try
			{
				stream.flush();
				// Drop the bytes of the previous row's image
				stream.reset();
				RowData rowData = getRowData(i);
				dest.writeString(rowData.getRegNr());
				dest.writeString(rowData.getYearModel());
				dest.writeString(rowData.getOwnerName());
				dest.writeString(rowData.getBodyType());
				dest.writeString(rowData.getChassiType());
				dest.writeString(rowData.getLastUpdated());

				if(rowData.getDrawable() != null)
				{
					dest.writeInt(1);
					// The drawable is cast to BitmapDrawable so its Bitmap can be compressed to
					// PNG at quality 100 into the reused stream.
					BitmapDrawable bmp = (BitmapDrawable) rowData.getDrawable();
					bmp.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);
					dest.writeByteArray(stream.toByteArray());
					stream.close();
				}
				else
				{
					dest.writeInt(0);
				}
			}
			catch (IOException e)
			{
				errorDuringWrite = true;
				e.printStackTrace();
			}
		}
	}
}
