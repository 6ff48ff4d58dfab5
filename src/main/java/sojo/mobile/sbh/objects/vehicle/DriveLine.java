/*
 * Holds the three text parts of a drive line (engine, gearbox, rear axle), each starting as an
 * empty string. Equality needs all three strings to match, but ordering looks only at the engine
 * text. A Parcel carries the three strings in one fixed order: engine, gearbox, rear axle.
 */
package sojo.mobile.sbh.objects.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

public class DriveLine implements Cloneable, Comparable<DriveLine>, Parcelable
{
	private String engine = "";
	private String gearBox = "";
	private String rearAxle = "";
	
	public DriveLine() 
	{
		
	}
	
	@Override
	public boolean equals(Object o)
	{
		boolean result = false;
		
		if(o != null && o instanceof DriveLine)
		{
			DriveLine d = (DriveLine)o;
			
			// Each field's own equals is called. A null field on this object throws
			// NullPointerException, while a null field on the other object just yields false.
			boolean engEq = engine.equals(d.getEngine());
			boolean gBoxEq = gearBox.equals(d.getGearBox());
			boolean rAxleEq = rearAxle.equals(d.getRearAxle());

			result = engEq && gBoxEq && rAxleEq;
		}
		
		return result;
	}
	
	
	public String getEngine() 
	{
		return engine;
	}



	public void setEngine(String engine) 
	{
		this.engine = engine;
	}



	public String getGearBox() 
	{
		return gearBox;
	}



	public void setGearBox(String gearBox) 
	{
		this.gearBox = gearBox;
	}



	public String getRearAxle() 
	{
		return rearAxle;
	}



	public void setRearAxle(String rearAxle) 
	{
		this.rearAxle = rearAxle;
	}



	@Override
	public Object clone() 
	{
		// Strings are immutable, so the copy can share them and still change independently through
		// its setters.
		DriveLine d = new DriveLine();
		
		d.setEngine(this.engine);
		d.setGearBox(this.gearBox);
		d.setRearAxle(this.rearAxle);
		
		return d;
	}



	@Override
	public int compareTo(DriveLine another) 
	{
		// Only the engine text is compared, with String order. For example, "V6" against "V8"
		// gives a negative value whatever the gearbox is. Two objects with the same engine compare
		// as 0 even when equals is false. A null argument returns 1, placing this object after it.
		if(another != null)
			return this.engine.compareTo(another.getEngine());
		else
			return 1;
	}



	
	
	public DriveLine(String engine, String gearBox, String rearAxle) 
	{
		this.engine = engine;
		this.gearBox = gearBox;
		this.rearAxle = rearAxle;
	}
	
	

	public DriveLine(Parcel in)
	{
		// Reads the strings in the same order writeToParcel writes them. Reordering either side
		// alone would put each value into the wrong field.
		this.setEngine(in.readString());
		this.setGearBox(in.readString());
		this.setRearAxle(in.readString());
	}
	
	public static final Parcelable.Creator<DriveLine> CREATOR = new Creator<DriveLine>() 
	{
		
		@Override
		public DriveLine[] newArray(int size) 
		{
			return null;
		}
		
		@Override
		public DriveLine createFromParcel(Parcel source) 
		{
			// Rebuilds the object through the Parcel constructor.
			return new DriveLine(source);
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
		dest.writeString(this.getEngine());
		dest.writeString(this.getGearBox());
		dest.writeString(this.getRearAxle());
	}
	
}
