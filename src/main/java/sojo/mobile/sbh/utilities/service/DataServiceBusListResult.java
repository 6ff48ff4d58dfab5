/*
 * Carries a bus list and an uninterpreted string parameter, both fixed at construction, alongside
 * the process and data type handed to the DataServiceResult parent.
 */
package sojo.mobile.sbh.utilities.service;

import sojo.mobile.sbh.lists.BusList;

public class DataServiceBusListResult extends DataServiceResult {

	private final BusList mList;
	private final String mParam;
	
	public DataServiceBusListResult(Process process, DataType type, BusList list, String param){
		super(process, type);
		this.mList = list;
		this.mParam = param;
	}
	
	public BusList getBusList(){
		return this.mList;
	}
	
	public String getParam(){
		return this.mParam;
	}
}
