/*
 * Callback that receives a task's boolean result when it finishes.
 */
package sojo.mobile.sbh.utilities.threading;

public interface OnThreadDoneListener {

	public void onThreadDone(boolean isSuccessful);
	
}
