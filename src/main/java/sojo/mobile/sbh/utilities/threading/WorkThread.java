/*
 * Serves as a base AsyncTask that holds a detachable owner of type T, two listeners and volatile
 * flags that let a subclass pause its background work. doInBackground records the worker thread so
 * that resume() and cancel() can unpark or interrupt it. A subclass's background code polls
 * isWorking() and isNotifiedToPause() and calls pause() or checkActivity() itself, which parks the
 * worker until resume() runs. On normal completion onPostExecute marks the task done, reports the
 * result to the done listener and then calls cleanUpResources.
 */
package sojo.mobile.sbh.utilities.threading;

import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.locks.LockSupport;

import sojo.mobile.sbh.utilities.LogTags;

public abstract class WorkThread<T> extends AsyncTask<Void, Integer, Boolean> {

	/**
	 * These flags are volatile because the UI thread writes them and the worker thread reads them,
	 * or the other way round.
	 */
	private volatile boolean		keepWorking;
	private volatile boolean		waiting;
	private volatile boolean 		isDone;
	private volatile boolean 		notifiedToPause;
	/**
	 * Becomes null after detach(); checkActivity() and doInBackground test for that.
	 */
	private T 	  		 			activity;

	private OnThreadDoneListener 			onThreadDoneListener;
	private OnThreadProgressUpdateListener 	onThreadUpdateProgressListener;
		
	public WorkThread(T activity) {
		this.keepWorking = true;
		this.waiting = false;
		this.isDone = false;
		this.notifiedToPause = false;
		this.activity = activity;
		
		// The constructor reads the activity's class, so a null activity throws
		// NullPointerException here.
		Log.d(LogTags.SBH_WorkThread.name(), "WorkThread created for activity: " + activity.getClass().getName());
	}
	
	/**
	 * Clearing keepWorking stops any loop that polls isWorking(). The interrupt also wakes a
	 * worker parked in pause(). The thread reference is then cleared, so a later resume() has
	 * nothing to unpark.
	 */
	public void cancel(){
		setIsWorking(false);
		cancel(true);
		
		if(thread != null){
			thread.interrupt();
			Log.d(LogTags.SBH.name(), "DataThread is notified to interrupt, " + thread.getState().name());
			thread = null;
		}
	}
	
	/**
	 * Null until doInBackground starts, and null again after cancel().
	 */
	private volatile Thread thread;
	
	public void setOnThreadDoneListener(OnThreadDoneListener listener){
		onThreadDoneListener = listener;
	}
	
	public void setOnThreadProgressUpdateListener(OnThreadProgressUpdateListener listener){
		onThreadUpdateProgressListener = listener;
	}
	
	public boolean isWorking(){
		return keepWorking;
	}
	
	public boolean isWaiting(){
		return waiting;
	}
	
	public boolean isDone(){
		return this.isDone;
	}
	
	public boolean isNotifiedToPause(){
		return this.notifiedToPause;
	}
	
	protected void isDone(boolean isDone){
		this.isDone = isDone;
	}
	
	protected void setIsWorking(boolean value){
		keepWorking = value;
	}
	
	private void setIsWaiting(boolean value){
		waiting = value;
	}
	
	/**
	 * Only raises a flag. The worker must see it through isNotifiedToPause() and call pause()
	 * itself.
	 */
	public void notifyToPause() {
		this.notifiedToPause = true;
		Log.d(LogTags.SBH_WorkThread.name(), "Thread notified to pause.");
	}
	
	/**
	 * 
	 * Must be called from within the execution of the thread!!
	 */
	protected void pause(){
		this.setIsWaiting(true);
		this.notifiedToPause = false;
		Log.d(LogTags.SBH_WorkThread.name(), "Thread going in to lock.");
		LockSupport.park();
	}

	/**
	 * If the unpark arrives before the worker parks, LockSupport keeps the permit and the next
	 * park returns at once. Before doInBackground runs, thread is null and the unpark has no
	 * effect.
	 */
	public void resume(){
		if(this.isDone()){
			Log.d(LogTags.SBH_WorkThread.name(), "Thread was notified to resume but it has finished working so the call is a no-op.");
		}else{
			setIsWaiting(false);
			this.notifiedToPause = false;
			LockSupport.unpark(thread);
			Log.d(LogTags.SBH_WorkThread.name(), "Thread resumed.");		
		}
	}
	
	@Override
	protected Boolean doInBackground(Void... notUsed) {
		thread = Thread.currentThread();
		// A task detached before it started has no activity to name the thread after.
		T attachedActivity = this.getAttachedActivity();
		if(attachedActivity != null)
			thread.setName(attachedActivity.getClass().getSimpleName());
		
		return false;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values){
		Log.d(LogTags.SBH_WorkThread.name(), "onProgressUpdate().");
		
		if(onThreadUpdateProgressListener != null){
			Log.d(LogTags.SBH_WorkThread.name(), "Notifying OnThreadProgressUpdate listener.");
			onThreadUpdateProgressListener.onThreadProgressUpdate(values[0]);
		}
	}
	
	@Override
	protected final void onPostExecute(Boolean result) {
		this.isDone(true);
		Log.d(LogTags.SBH_WorkThread.name(), "Thread is done.");
		
		if(onThreadDoneListener != null){
			Log.d(LogTags.SBH_WorkThread.name(), "Notifying OnThreadDone listener.");
			onThreadDoneListener.onThreadDone(result);
		}
		
		this.cleanUpResources();
	}
	
	public void attach(T fragment){
		this.activity = fragment;
		Log.d(LogTags.SBH_WorkThread.name(), "Activity attached.");
	}
	
	/**
	 * Clears both listeners as well as the owner, so a reattached owner must register its
	 * listeners again.
	 */
	public void detach(){
		this.activity = null;
		this.onThreadUpdateProgressListener = null;
		this.onThreadDoneListener = null;
		Log.d(LogTags.SBH_WorkThread.name(), "Activity detached.");
	}
	
	public T getAttachedActivity() {
		return this.activity;
	}
	
	/**
	 * When no owner is attached, the worker parks until resume() or cancel() wakes it.
	 */
	protected void checkActivity(){
		if(this.getAttachedActivity() == null){
			Log.d(LogTags.SBH_WorkThread.name(), "checkActivity() - no activity attached.");
			this.pause();
		}
	}

	/**
	 * Called on the UI thread at the end of onPostExecute, after the done listener has been
	 * notified.
	 */
	public abstract void cleanUpResources();
}
