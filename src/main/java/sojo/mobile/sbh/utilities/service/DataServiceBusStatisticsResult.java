/*
 * Carries a bus statistics object, fixed at construction, alongside the process and data type
 * handed to the DataServiceResult parent; getStatistics returns it as given.
 */
package sojo.mobile.sbh.utilities.service;

import sojo.mobile.sbh.objects.BusStatistics;

public class DataServiceBusStatisticsResult extends DataServiceResult {
	
	private final BusStatistics mStatistics;
	
	public DataServiceBusStatisticsResult(Process process, DataType type, BusStatistics statistics){
		super(process, type);
		
		this.mStatistics = statistics;
	}
	
	public BusStatistics getStatistics(){
		return this.mStatistics;
	}
}
