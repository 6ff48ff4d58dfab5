package sojo.mobile.sbh.utilities.service;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps, per contract id, the processes queued for it, with each process at most once per
 * contract.
 */
class ServiceContractQueue {
	/**
	 * Keyed by contract id; each list holds processes in the order they were queued.
	 */
	private HashMap<Integer, ArrayList<Process>> mQueue;
	
	public ServiceContractQueue() {
		mQueue = new HashMap<Integer, ArrayList<Process>>(5);
	}
	
	/**
	 * This queues a process of the given contract.
	 * 
	 * @param contractId
	 *            The id of the contract to queue the process for.
	 * @param p
	 *            The {@link Process} to queue.
	 * @return True, if the process has been queued, false, if it wasn't added.
	 */
	public synchronized boolean queue(int contractId, Process p) {
		boolean queue = false;
		
		if (mQueue.containsKey(contractId)) {
			ArrayList<Process> processes = mQueue.get(contractId);
			
			// A process already queued for this contract is not added again, and queue returns
			// false.
			if (getIndexForProcess(processes, p) <= -1) {
				processes.add(p);
				queue = true;
			}
		} else {
			// The first process for a contract creates its list, so this path always returns true.
			ArrayList<Process> processes = new ArrayList<Process>(3);
			
			processes.add(p);
			mQueue.put(contractId, processes);
			queue = true;
		}
		
		return queue;
	}
	
	/**
	 * This removes a process from the queue.
	 * 
	 * @param contractId
	 *            The id of the contract.
	 * @param p
	 *            The process queued.
	 */
	public synchronized void removeFromQueue(int contractId, Process p) {
		// Removing from an unknown contract, or a process that isn't queued, does nothing.
		if (mQueue.containsKey(contractId)) {
			ArrayList<Process> process = mQueue.get(contractId);
			
			int index = getIndexForProcess(process, p);
			if (index > -1) {
				// Removes by index, so only the single entry for this process goes.
				process.remove(index);
			}
		}
	}
	
	/**
	 * This checks if the given {@link ArrayList} contains a given {@link Process}.
	 * 
	 * @param list
	 *            The {@link ArrayList} to check.
	 * @param p
	 *            The p to search for.
	 * @return True if the process is contained, false otherwise.
	 */
	public synchronized boolean containsProcess(ArrayList<Process> list, Process p) {
		// Works on any list passed in, not on a contract id from this queue.
		return (getIndexForProcess(list, p) > -1);
	}
	
	/**
	 * This checks for an process in a given {@link ArrayList} and gives an index if it finds the
	 * result.
	 * 
	 * @param list
	 *            The {@link ArrayList} to check for the entry.
	 * @param p
	 *            The {@link Process} to check for.
	 * @return The index of the first match if found, -1 if not.
	 */
	private synchronized int getIndexForProcess(ArrayList<Process> list, Process p) {
		int index = -1;
		int count = list.size();
		
		for (int i = 0; i < count; i++) {
			// A null entry in the list would throw a NullPointerException here.
			if (list.get(i).equals(p)) {
				index = i;
				break;
			}
		}
		
		return index;
	}
}
