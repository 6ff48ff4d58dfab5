/*
 * Carries one bus, fixed at construction, alongside the process and data type handed to the
 * DataServiceResult parent.
 */
package sojo.mobile.sbh.utilities.service;

import sojo.mobile.sbh.objects.vehicle.Bus;

public class DataServiceBusResult extends DataServiceResult {

	private final Bus mBus;
	
	public DataServiceBusResult(Process process, DataType type, Bus bus){
		super(process, type);
		this.mBus = bus;
	}
	
	public Bus getBus(){
		return this.mBus;
	}
}
