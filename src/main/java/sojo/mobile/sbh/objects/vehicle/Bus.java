/*
 * Models one bus as an id, a shown value, an image flag, text fields and six part objects (body,
 * chassi, registration, drive line, owner history, technical data). Across a Parcel it travels as
 * one JSON string made by JsonIO.busToJSON, and the Parcel constructor parses it back through
 * JsonIO.busFromJSON and copies the result's values in. Sorting goes by shown, equality by id,
 * shown, misc text and all six parts, and clone replaces each non-null part with its own clone.
 */
package sojo.mobile.sbh.objects.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import sojo.mobile.sbh.utilities.service.data.JsonIO;

/**
 * Bus information representation
 */
public class Bus
implements Cloneable, Comparable<Bus>, Serializable, Parcelable
{
	/**
	 * Version stamp for Java serialization, checked when a serialized Bus is read back.
	 */
	private static final long serialVersionUID = 7073586860898894938L;
	private int id;
	//used for ordering.
	private int shown;
	private boolean hasImage = false;
	/**
	 * Both strings start empty, so the no-arg and Registration-only constructors still leave them
	 * non-null.
	 */
	private String lastUpdated = "";
	private String miscInformation = "";
	private Body body;
	private Chassi chassi;
	private Registration registration;
	private DriveLine driveLine;
	private OwnerHistory ownerHistory;
	private TechnicalData technicalData;

	public static final Parcelable.Creator<Bus> CREATOR = new Parcelable.Creator<Bus>()
	{
		@Override
		public Bus[] newArray(int size)
		{
			return null;
		}

		@Override
		public Bus createFromParcel(Parcel source)
		{
			return new Bus(source);
		}
	};

	/**
	 * Leaves every part null; clone and setBusValues fill fields in afterwards.
	 */
	public Bus()
	{
	}

	public Bus(Parcel in)
	{
		JsonIO jsonIO = new JsonIO();
		// Stays null when the string is not valid JSON, and then the bus keeps its default field
		// values.
		JSONObject json = null;

		try {
			json = new JSONObject(in.readString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		if(json != null)
		{
			// JsonIO builds a separate Bus, whose values setBusValues then copies into this one.
			Bus bus = jsonIO.busFromJSON(json);
			setBusValues(bus);
		}
	}

	/**
	 * id and hasImage are not taken here, so id stays 0 and hasImage false until set.
	 */
	public Bus(Body body,
			Chassi chassi,
			Registration registration,
			DriveLine driveLine,
			OwnerHistory ownerHistory,
			TechnicalData technicalData,
			int shown,
			String miscInformation,
			String lastUpdated)
	{
		this.body = body;
		this.chassi = chassi;
		this.registration = registration;
		this.driveLine = driveLine;
		this.ownerHistory = ownerHistory;
		this.technicalData = technicalData;
		setShown(shown);
		setMiscInformation(miscInformation);
		setLastUpdated(lastUpdated);
	}

	/**
	 * Only the registration is set; the other parts stay null, so equals returns false against any
	 * bus.
	 */
	public Bus(Registration registration)
	{
		this.registration = registration;
	}

	/**
	 * Copies references, not clones, so this bus shares the part objects of the given bus.
	 */
	private void setBusValues(Bus bus)
	{
		setId(bus.getId());
		setLastUpdated(bus.getLastUpdated());
		setMiscInformation(bus.getMiscInformation());
		setShown(bus.getShown());
		hasImage(bus.hasImage());

		setBody(bus.getBody());
		setChassi(bus.getChassi());
		setRegistration(bus.getRegistration());
		setDriveLine(bus.getDriveLine());
		setOwnerHistory(bus.getOwnerHistory());
		setTechnicalData(bus.getTechnicalData());
	}

	@Override
	public boolean equals(Object o)
	{
		// Parts that are null on either side count as not equal
		boolean idEqual;
		boolean shownEqual;
		boolean miscEqual;
		boolean bodyEqual = false;
		boolean chassiEqual = false;
		boolean registrationEqual = false;
		boolean driveLineEqual = false;
		boolean ownerHistoryEqual = false;
		boolean technicalDataEqual = false;

		boolean result = false;
		if(o != null)
		{
			if(o instanceof Bus)
			{
				Bus bus = (Bus)o;
				// hasImage and lastUpdated are not compared, so two buses differing only in those
				// are equal.
				idEqual = (this.id == bus.id);
				shownEqual = (this.shown == bus.shown);
				miscEqual = this.miscInformation.equals(bus.getMiscInformation());

				if(this.body != null && bus.getBody() != null)
				{
					bodyEqual = this.body.equals(bus.getBody());
				}

				if(this.chassi != null && bus.getChassi() != null)
				{
					chassiEqual = this.chassi.equals(bus.getChassi());
				}

				if(this.registration != null && bus.getRegistration() != null)
				{
					registrationEqual = this.registration.equals(bus.getRegistration());
				}

				if(this.driveLine != null && bus.getDriveLine() != null)
				{
					driveLineEqual = this.driveLine.equals(bus.getDriveLine());
				}

				if(this.ownerHistory != null && bus.getOwnerHistory() != null)
				{
					ownerHistoryEqual = this.ownerHistory.equals(bus.getOwnerHistory());
				}

				if(this.technicalData != null && bus.getTechnicalData() != null)
				{
					technicalDataEqual = this.technicalData.equals(bus.getTechnicalData());
				}

				result = (idEqual &&
						shownEqual &&
						miscEqual &&
						bodyEqual &&
						chassiEqual &&
						registrationEqual &&
						driveLineEqual &&
						ownerHistoryEqual &&
						technicalDataEqual);
			}
		}
		return result;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getShown()
	{
		return shown;
	}

	public void setShown(int shown)
	{
		this.shown = shown;
	}

	public String getLastUpdated()
	{
		return lastUpdated;
	}

	public void setLastUpdated(String lastUpdated)
	{
		this.lastUpdated = lastUpdated;
	}

	public Body getBody()
	{
		return body;
	}

	public void setBody(Body body)
	{
		this.body = body;
	}

	public Chassi getChassi()
	{
		return chassi;
	}

	public void setChassi(Chassi chassi)
	{
		this.chassi = chassi;
	}

	public Registration getRegistration()
	{
		return registration;
	}

	public void setRegistration(Registration registration)
	{
		this.registration = registration;
	}

	public DriveLine getDriveLine()
	{
		return driveLine;
	}

	public void setDriveLine(DriveLine driveLine)
	{
		this.driveLine = driveLine;
	}

	public OwnerHistory getOwnerHistory()
	{
		return ownerHistory;
	}

	public void setOwnerHistory(OwnerHistory ownerHistory)
	{
		this.ownerHistory = ownerHistory;
	}

	public TechnicalData getTechnicalData()
	{
		return technicalData;
	}

	public void setTechnicalData(TechnicalData technicalData)
	{
		this.technicalData = technicalData;
	}

	public void setMiscInformation(String miscInformation)
	{
		this.miscInformation = miscInformation;
	}

	public String getMiscInformation()
	{
		return this.miscInformation;
	}

	public void hasImage(boolean hasImage)
	{
		this.hasImage = hasImage;
	}

	public boolean hasImage()
	{
		return hasImage;
	}

	@Override
	public Object clone()
	{
		// Parts that are null stay null in the copy; each other part is replaced by the result of
		// its own clone method.
		Bus clone = new Bus();
		if(getRegistration() != null)
		{
			clone.setRegistration((Registration)getRegistration().clone());
		}

		if(getBody() != null)
		{
			clone.setBody((Body)getBody().clone());
		}

		if(getChassi() != null)
		{
			clone.setChassi((Chassi)getChassi().clone());
		}

		if(getDriveLine() != null)
		{
			clone.setDriveLine((DriveLine)getDriveLine().clone());
		}

		clone.setId(getId());
		clone.setShown(getShown());
		clone.hasImage(hasImage());
		clone.setLastUpdated(getLastUpdated());
		clone.setMiscInformation(getMiscInformation());

		if(getOwnerHistory() != null)
		{
			clone.setOwnerHistory((OwnerHistory)getOwnerHistory().clone());
		}

		if(getTechnicalData() != null)
		{
			clone.setTechnicalData((TechnicalData)getTechnicalData().clone());
		}

		return clone;
	}

	@Override
	public int compareTo(Bus another)
	{
		int result;
		// Orders by shown ascending: shown 3 against 7 gives -1 and equal values give 0, so
		// sorting puts 3 first.
		if(shown < another.getShown())
		{
			result = -1;
		}
		else if(shown == another.getShown())
		{
			result =  0;
		}
		else
		{
			result = 1;
		}

		return result;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		JsonIO jsonIO = new JsonIO();
		// The whole bus becomes one JSON string, which the Parcel constructor reads back with a
		// single readString.
		JSONObject json = jsonIO.busToJSON(this);
		dest.writeString(json.toString());
	}
}
