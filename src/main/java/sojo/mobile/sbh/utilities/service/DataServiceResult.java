package sojo.mobile.sbh.utilities.service;

/**
 * This is the superclass to all kinds of results that will be handed back to all those who
 * registered for a service. It has just one purpose: to provide a common Interface for all the
 * result objects.
 * 
 * @see OnServiceDoneCallback
 * 
 */
@Deprecated
public abstract class DataServiceResult {
	/**
	 * Both fields are fixed at construction, so a result never changes its process or type.
	 */
	private final Process mProcess;
	private final DataType mType;
	
	/**
	 * Neither argument is checked, so either getter may return null.
	 */
	public DataServiceResult(Process process, DataType type) {
		mProcess = process;
		mType = type;
	}
	
	public Process getProcess() {
		return mProcess;
	}
	
	public DataType getDataType() {
		return mType;
	}
}
