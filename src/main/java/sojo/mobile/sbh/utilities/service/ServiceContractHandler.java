package sojo.mobile.sbh.utilities.service;

import java.util.HashMap;

/**
 * This class is just a small handler for all the {@link ServiceContract}s. It stores them by their
 * id.
 */
class ServiceContractHandler {
	private HashMap<Integer, ServiceContract> mContracts;

	public ServiceContractHandler() {
		mContracts = new HashMap<Integer, ServiceContract>(8);
	}

	/**
	 * A contract with an id already present replaces the stored one, so only the latest contract
	 * per id is kept.
	 */
	public synchronized void addContract(ServiceContract contract) {
		if (mContracts.containsKey(contract.getContractId())) {
			mContracts.remove(contract.getContractId());
		}

		mContracts.put(contract.getContractId(), contract);
	}

	/**
	 * Removes a {@link ServiceContract} ONLY if it exists.
	 * 
	 * @param contractId
	 *            The id of the contract to be removed.
	 */
	public synchronized void removeContract(int contractId) {
		// Unknown ids are ignored rather than reported.
		if (mContracts.containsKey(contractId)) {
			mContracts.remove(contractId);
		}
	}

	/**
	 * This gets the belonging {@link ServiceContract} for the given {@code int}.
	 * 
	 * @param contractId
	 *            The id of the contract to get.
	 * @return The {@link ServiceContract} for the given {@code int}.
	 */
	public synchronized ServiceContract getContract(int contractId) {
		// Returns null when no contract is stored under the id.
		return mContracts.containsKey(contractId) ? mContracts.get(contractId) : null;
	}

	/**
	 * Checks if there exists a contract with the given {@code int}.
	 * 
	 * @param contractId
	 *            The {@code int} to identify the {@link ServiceContract}.
	 * @return {@code true} if it exists, {@code false} if there exists no such.
	 */
	public synchronized boolean containsContract(int contractId) {
		return mContracts.containsKey(contractId);
	}

	/**
	 * This gets the amount of the stored {@link ServiceContract}s.
	 * 
	 * @return The amount of all managed {@link ServiceContract}s.
	 */
	public synchronized int count() {
		// The number of distinct ids, since each id holds at most one contract.
		return mContracts.size();
	}
}
