/*
 * Holds one int value, fixed at construction, alongside the process and data type from
 * DataServiceResult.
 */
package sojo.mobile.sbh.utilities.service;

public class DataServiceIntegerResult extends DataServiceResult {
	private final int mInt;
	
	public DataServiceIntegerResult(Process process, DataType type, int value) {
		super(process, type);
		mInt = value;
	}
	
	public int getInt() {
		return mInt;
	}
}
