/*
 * Callback that receives one integer progress value from a running task.
 */
package sojo.mobile.sbh.utilities.threading;

public interface OnThreadProgressUpdateListener {

	public void onThreadProgressUpdate(int progress);
	
}
