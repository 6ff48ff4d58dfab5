/*
 * Holds the display fields for one bus row: an optional drawable and six strings for registration,
 * chassis, body, owner, year model and last-updated time. The no-argument constructor sets every
 * string to empty and the drawable to null. Unset fields therefore show as blank text, and the
 * image is hidden. clone builds a new row that shares the strings.
 */
package sojo.mobile.sbh.adapterhandling;

import android.graphics.drawable.Drawable;

public class RowData implements Cloneable {
	
	private Drawable drawable;
	private String regNr,chassiType,bodyType,ownerName, yearModel, lastUpdated;
	
	public RowData(){
		this(null,"","","","","","");
	}
	
	public RowData(Drawable drawable,String regNr, String chassiType, String bodyType, String ownerName, String yearModell, String lastUpdated){
		this.drawable = drawable;
		this.regNr = regNr;
		this.chassiType = chassiType;
		this.bodyType = bodyType;
		this.ownerName = ownerName;
		this.yearModel = yearModell;
		this.lastUpdated = lastUpdated;
	}
	
	public Drawable getDrawable() {
		return drawable;
	}


	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}


	public String getRegNr() {
		return regNr;
	}


	public void setRegNr(String regNr) {
		this.regNr = regNr;
	}


	public String getChassiType() {
		return chassiType;
	}


	public void setChassiType(String chassiType) {
		this.chassiType = chassiType;
	}


	public String getBodyType() {
		return bodyType;
	}


	public void setBodyType(String bodyType) {
		this.bodyType = bodyType;
	}


	public String getOwnerName() {
		return ownerName;
	}


	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getYearModel() {
		return yearModel;
	}


	public void setYearModel(String yearModel) {
		this.yearModel = yearModel;
	}
	
	

	public String getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	@Override
	public Object clone() {
		Drawable tempDrawable = getDrawable();
		if(tempDrawable != null){
			// mutate separates this drawable's state from other drawables loaded from the same
			// resource, so changes to it do not spread to them; the clone holds the object that
			// mutate returns.
			tempDrawable = getDrawable().mutate();
		}
		return new RowData(tempDrawable,getRegNr(),getChassiType(),getBodyType(),getOwnerName(),getYearModel(),getLastUpdated());
	}
}
