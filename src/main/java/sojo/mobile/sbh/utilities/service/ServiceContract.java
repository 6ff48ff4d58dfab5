package sojo.mobile.sbh.utilities.service;

/**
 * This class is a javatype struct. It only contains the {@link OnServiceDoneCallback} to get the
 * result from the thread that setup's the contract and an {@code int} as an identifier.
 */
public class ServiceContract {
	private int mContractId;
	private OnServiceDoneCallback mCallback;

	/**
	 * The id is stored as given; the callback must not be null.
	 */
	public ServiceContract(int id, OnServiceDoneCallback callback) {
		mContractId = id;
		
		// Throwing here means a contract never exists without a callback.
		if (callback == null) {
			throw new NullPointerException("OnServiceDoneCallback can't be null!");
		}
		mCallback = callback;
	}

	public int getContractId() {return mContractId;}

	public OnServiceDoneCallback getCallback() {return mCallback;}
}
