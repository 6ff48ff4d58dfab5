package sojo.mobile.sbh.utilities.service;

/**
 * The callback to handle the result of a service.
 */
public interface OnServiceDoneCallback {
	void onServiceError(Process process);
	/**
	 * The data is untyped; the type argument tells the receiver what the data holds.
	 */
	void onServiceFinished(DataType type, Object data);
	void onPartialWorkFinished(int percentage, DataType type, Object data);
}
