/*
 * Holds one owner history entry as three strings (date, owner name, owner data), each starting
 * empty. Equality checks all three strings. Ordering uses only the date string compared as text,
 * and OwnerHistory relies on this when it sorts.
 */
package sojo.mobile.sbh.objects.vehicle;

public class OwnerHistoryItem implements Cloneable, Comparable<OwnerHistoryItem> 
{
	private String date = "";
	private String ownerName = "";
	private String ownerData = "";
	
	public OwnerHistoryItem()
	{
		
	}
	
	@Override
	public boolean equals(Object o)
	{
		boolean result = false;
		
		if(o != null && o instanceof OwnerHistoryItem)
		{
			OwnerHistoryItem ownerHis = (OwnerHistoryItem)o;
			// The fields' own equals methods are called, so a null field on this item throws,
			// while a null field on the other item gives false.
			boolean dateEq = date.equals(ownerHis.getDate());
			boolean namEq = ownerName.equals(ownerHis.getOwnerName());
			boolean dataEq = ownerData.equals(ownerHis.getOwnerData());
			
			result = dateEq && namEq && dataEq;
		}
		return result;
	}
	
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getOwnerData() {
		return ownerData;
	}

	public void setOwnerData(String ownerData) {
		this.ownerData = ownerData;
	}
	
	public OwnerHistoryItem(String date, String ownerName, String ownerData)
	{
		this.date = date;
		this.ownerName = ownerName;
		this.ownerData = ownerData;
	}

	@Override
	public Object clone() 
	{
		// Builds a fresh item holding the same immutable strings.
		OwnerHistoryItem proto = new OwnerHistoryItem();
		
		proto.setDate(this.date);
		proto.setOwnerName(this.ownerName);;
		proto.setOwnerData(this.ownerData);
		
		return proto;
	}

	@Override
	public int compareTo(OwnerHistoryItem another) 
	{
		// A null item or a null date on the other side returns 1, which sorts this item after it.
		// Otherwise plain String order applies. For example, "1998-01-01" against "2003-06-10"
		// gives a negative value.
		if(another != null && another.getDate() != null)
		{
			int result = date.compareTo(another.getDate());
			
			return result;
		}
		else
			return 1;
	}


}
