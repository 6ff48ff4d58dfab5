package sojo.mobile.sbh.utilities.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import sojo.mobile.sbh.lists.BusList;
import sojo.mobile.sbh.objects.BusStatistics;
import sojo.mobile.sbh.objects.EvaluateVersionResult;
import sojo.mobile.sbh.objects.vehicle.Bus;
import sojo.mobile.sbh.objects.vehicle.SlimBus;
import sojo.mobile.sbh.preferences.PreferenceHandler;

/**
 * Data broker to handle service requests from clients.
 */
public class DataService extends Service {

	/**
	 * Intent extra key read by handleCommand; its int value selects the operation, e.g.
	 * CLEAR_CACHE.
	 */
	public static final String OPERATION = "Operation";
	
	public static final String SEARCH_QUERY = "SearchQuery";
	
	public final static int CLEAR_CACHE = 1;

	/**
	 * Class for clients to access. Because we know this service always runs in
	 * the same process as its clients, we don't need to deal with IPC.
	 */
	public class LocalBinder extends Binder {
		public DataService getService() {
			return DataService.this;
		}
	}

	private ServiceContractHandler mContractHandler;
	private ServiceContractQueue mContractQueue;
	private DataController mController;
	/**
	 * Created during construction, so it is bound to the thread that builds the service. Every
	 * callback below is posted here instead of running on the worker thread.
	 */
	private volatile Handler mHandler = new Handler();

	private final IBinder mBinder = new LocalBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		this.mController = new DataController(this.getApplicationContext());
		this.mContractHandler = new ServiceContractHandler();
		this.mContractQueue = new ServiceContractQueue();
		
		// Old entries are pruned in the background on every service creation.
		this.clearOldCache();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		this.handleCommand(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// super.onStartCommand is not called: it calls onStart, which would handle the command a
		// second time.
		this.handleCommand(intent);

		// Return START_STICKY to get this service up and running again after system kill.
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.mBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Free up resources.
		this.mController.flushResources();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * Attaches a new service contract to this instance of the service.
	 * @param contract The new contract to attach.
	 */
	public void attachContract(ServiceContract contract) {
		this.mContractHandler.addContract(contract);
	}

	/**
	 * Detaches a previously attached contract.
	 * @param callbackId The identifier of the contract.
	 */
	public void detachContract(int callbackId) {
		this.mContractHandler.removeContract(callbackId);
		// Removing the last contract schedules a delayed stop of the service.
		this.evaluateStopSelf();
	}

	/**
	 * Processes the currently used application version.
	 * @param contractId The current used contract identifier.
	 */
	public void evaluateVersion(final int contractId){
		// queue returns false while the same process is already queued for this contract; the
		// request is then dropped without any callback.
		if(this.mContractQueue.queue(contractId, Process.EVALUATE_VERSION)){
			Runnable run = new Runnable(){
				public void run() {			
					EvaluateVersionResult result = mController.evaluateVersion();
					
					// Execute callback.
					onWorkFinished(contractId, DataType.EVALUATE_RESULT, result, Process.EVALUATE_VERSION);
				}
			};
			this.createThread(run, "EvaluateVersion").start();
		}
	}
	
	/**
	 * Counts the number of busses that match the search criteria.
	 * @param contractId The current used contract identifier.
	 * @param searchQuery The query which the result list must match.
	 */
	public void searchAmountOfRows(final int contractId, final String searchQuery){
		if(this.mContractQueue.queue(contractId, Process.DOWNLOAD_SEARCH_AMOUNT_OF_ROWS)){
			Runnable run = new Runnable(){
				public void run() {
					// Get app preferences.
					PreferenceHandler preferenceHandler = new PreferenceHandler(DataService.this);
					boolean onlyPictures = preferenceHandler.getOnlyPictures();
					boolean notUnregistered = preferenceHandler.getNotUnregistered();
			
					int listCount = mController.searchAmountOfRows(searchQuery, onlyPictures, notUnregistered);
					// DataController returns -1 on failure, so any negative count is reported as
					// an error.
					if (listCount < 0) {
						// Error happened.
						onError(contractId, Process.DOWNLOAD_SEARCH_AMOUNT_OF_ROWS);
					} else {
						// Execute callback.
						onWorkFinished(contractId, DataType.INTEGER, listCount, Process.DOWNLOAD_SEARCH_AMOUNT_OF_ROWS);
					}
				}
			};
			this.createThread(run, "SearchAmountOfRows").start();
		}
	}
	
	/**
	 * Searches for a bus list according to some criteria.
	 * @param contractId The current used contract identifier.
	 * @param searchQuery The query which the result list must match.
	 * @param minRow The first row of the result list.
	 * @param maxRow The last row of the result list.
	 */
	public void search(final int contractId, final String searchQuery, final int minRow, final int maxRow){
		if(this.mContractQueue.queue(contractId, Process.DOWNLOAD_SEARCH)){
			Runnable run = new Runnable(){
				public void run() {
					PreferenceHandler preferenceHandler = new PreferenceHandler(DataService.this);
					int order = preferenceHandler.getSortBy();
					int sorting = preferenceHandler.getSearchOrder();
					boolean onlyPictures = preferenceHandler.getOnlyPictures();
					boolean notUnregistered = preferenceHandler.getNotUnregistered();
		        	
					BusList resultList = mController.search(searchQuery, minRow, maxRow, order, sorting, onlyPictures, notUnregistered);
					if(resultList == null){
						// Error happened.
						onError(contractId, Process.DOWNLOAD_SEARCH);
					}else{
						// Execute callback.
						onWorkFinished(contractId, DataType.BUSLIST, resultList, Process.DOWNLOAD_SEARCH);
					}
				}	
			};
			this.createThread(run, "Search").start();
		}
	}
	
	/**
	 * Downloads an array of images from the data source.
	 * @param contractId The current used contract identifier.
	 * @param busses The bus objects which are included in the list.
	 * @param thumbnailWidth The expected target width of each image.
	 * @param sendPartialData True if it should send each resulted bus or false if it should send the total result array.
	 * @return True if the service is queued for downloading or false if this type of service is already running.
	 */
	public boolean downloadImages(final int contractId, final SlimBus[] busses, final int thumbnailWidth, final boolean sendPartialData){
		boolean canQueue = false;
		// The return value lets the caller tell whether this request was dropped because one was
		// already queued.
		if(this.mContractQueue.queue(contractId, Process.DOWNLOAD_IMAGE_LIST)){
			canQueue = true;
			Runnable run = new Runnable(){
				public void run() {
					int arraySize = busses.length;
					BitmapDrawable[] result = new BitmapDrawable[arraySize];
					boolean errorOccured = false;
					for(int i = 0; i < arraySize; i++){
						SlimBus slimBus = busses[i];
						// Busses without an image leave a null slot, so result indices match the
						// input array.
						if(slimBus.hasImage()){
							BitmapDrawable image = mController.getBusImage(slimBus.getId(), thumbnailWidth);
							// Checked after each download so images for a detached contract are no
							// longer fetched or delivered; the loop ends without any callback.
							if(!mContractHandler.containsContract(contractId))
								// No client is attached so we should cancel downloading and protect for memory leaks.
								break;
							// One failed image ends the whole batch with a single error, and the
							// finished callback is not sent.
							if(image == null){
								onError(contractId, Process.DOWNLOAD_IMAGE_LIST);
							
								// Error happened.
								errorOccured = true;
								break;
							}else{
								if(sendPartialData){
									// Send partial data.
									onPartialWorkFinished(contractId, i, DataType.IMAGE, image);
								}else{
									// Save image in list.
									result[i] = image;
								}
							}
						}
					}
					
					// Execute callback.
					if(!errorOccured){
						if(sendPartialData){
							onWorkFinished(contractId, DataType.NOTIFICATION, null, Process.DOWNLOAD_IMAGE_LIST);
						}else{
							onWorkFinished(contractId, DataType.IMAGE_LIST, result, Process.DOWNLOAD_IMAGE_LIST);
						}
					}
				}
			};
			this.createThread(run, "ImageList").start();
		}
		return canQueue;
	}
	
	/**
	 * Downloads an image from a data source.
	 * @param contractId The current used contract identifier.
	 * @param busId The identifier of the bus to download the image for.
	 * @param thumbnailWidth The expected target width of the image.
	 */
	public void downloadImage(final int contractId, final int busId, final int thumbnailWidth){
		if(this.mContractQueue.queue(contractId, Process.DOWNLOAD_IMAGE)){
			Runnable run = new Runnable(){	
				public void run() {
					BitmapDrawable image = mController.getBusImage(busId, thumbnailWidth);
					if(image == null){
						// Error happened.
						onError(contractId, Process.DOWNLOAD_IMAGE);
					}else{
						// Execute callback.
						onWorkFinished(contractId, DataType.IMAGE, image, Process.DOWNLOAD_IMAGE);
					}
				}		
			};
			this.createThread(run, "Image").start();
		}
	}
	
	/**
	 * Downloads a bus list from the data source.
	 * @param contractId The current used contract identifier.
	 * @param listType The type of list to get.
	 * @param listSize The expected amount of rows for the list.
	 */
	public void downloadBusList(final int contractId, final int listType, final int listSize){
		if(this.mContractQueue.queue(contractId, Process.DOWNLOAD_LIST)){
			Runnable run = new Runnable(){			
				public void run() {
					BusList list = mController.getBusList(listType, listSize);
					if(list == null){	
						// Error happened.
						onError(contractId, Process.DOWNLOAD_LIST);
					}else{
						// Execute callback.
						onWorkFinished(contractId, DataType.BUSLIST, list, Process.DOWNLOAD_LIST);
					}									
				}		
			};
			this.createThread(run, "BusList").start();
		}
	}

	/**
	 * Downloads a partial bus list from the data source.
	 * @param contractId The current used contract identifier.
	 * @param listType The type of list to get.
	 * @param minRow The first row of the result list.
	 * @param maxRow The last row of the result list.
	 */
	public void downloadPartialBusList(final int contractId, final int listType, final int minRow, final int maxRow){
		// Shares DOWNLOAD_LIST with full lists, so only one list download of either kind runs per
		// contract at a time.
		if(this.mContractQueue.queue(contractId, Process.DOWNLOAD_LIST)){
			Runnable run = new Runnable(){	
				public void run() {
					BusList list = mController.getPartialBusList(listType, minRow, maxRow);
					if(list == null){
						// Error happened.
						onError(contractId, Process.DOWNLOAD_LIST);
					}else{
						// Execute callback.
						onWorkFinished(contractId, DataType.BUSLIST, list, Process.DOWNLOAD_LIST);
					}		
				}		
			};
			this.createThread(run, "PartialBusList").start();
		}
	}
	
	/**
	 * Downloads a bus object from a data source.
	 * @param contractId The current used contract identifier.
	 * @param busId The identifier of the bus to get.
	 */
	public void downloadBus(final int contractId, final int busId){
		if(this.mContractQueue.queue(contractId, Process.DOWNLOAD_BUS)){
			Runnable run = new Runnable(){
				public void run() {
					Bus bus = mController.getBus(busId);
					if(bus == null){
						// Error happened.
						onError(contractId, Process.DOWNLOAD_BUS);
					}else{
						// Execute callback.
						onWorkFinished(contractId, DataType.BUS, bus, Process.DOWNLOAD_BUS);
					}
				}
			};
			this.createThread(run, "Bus").start();
		}
	}
	
	/**
	 * Downloads bus statistics from the data source.
	 * @param contractId The current used contract identifier.
	 */
	public void downloadBusStatistics(final int contractId){
		if(this.mContractQueue.queue(contractId, Process.DOWNLOAD_BUS_STATISTICS)){
			Runnable run = new Runnable(){
				public void run() {
					BusStatistics busStats = mController.getBusStatistics();
					if(busStats == null){
						// Error happened.
						onError(contractId, Process.DOWNLOAD_BUS_STATISTICS);
					}else{
						// Execute callback.
						onWorkFinished(contractId, DataType.BUS_STATISTICS, busStats, Process.DOWNLOAD_BUS_STATISTICS);
					}
				}
			};
			this.createThread(run, "BusStatistics").start();
		}
	}
	
	/**
	 * Asynchronously clear the cache.
	 */
	private void clearCache(){
		Runnable run = new Runnable(){
			public void run(){
				mController.clearCache();
			}
		};
		this.createThread(run, "ClearCache").start();
	}
	
	/**
	 * Clears old cached elements.
	 */
	private void clearOldCache(){
		Runnable run = new Runnable(){
			public void run(){
				mController.clearOldCache();
			}
		};
		this.createThread(run, "ClearOldCache").start();
	}
	
	/**
	 * Creates a thread used for task execution.
	 * @param run The runnable which implementation should be used for the thread.
	 * @param name The name of the thread.
	 * @return A thread object which task (runnable) is assigned.
	 */
	private Thread createThread(Runnable run, String name){
		Thread thread = new Thread(run);
		// Daemon threads do not keep the process alive on their own.
		thread.setDaemon(true);
		thread.setName(name);
		return thread;
	}
	
	/**
	 * Handles an intent with extra information about the service operation.
	 * @param intent The intent which commands this service to execute a certain command.
	 */
	private void handleCommand(Intent intent){
		if(intent != null && intent.hasExtra(OPERATION)){
			int operation = intent.getIntExtra(OPERATION, -1);
			switch(operation){
				case CLEAR_CACHE:
					this.clearCache();
					break;
			}
		}
	}

	/**
	 * Removes the task from the queue and executes the callback for the linked contract.
	 * @param contractId The identifier of the contract.
	 * @param type The type of data which is available.
	 * @param data The data object which should be distributed.
	 * @param process The process which called this callback.
	 */
	private void onWorkFinished(final int contractId, final DataType type, final Object data, final Process process){
		Runnable run = new Runnable(){
			public void run(){		
				// The queue entry is removed before the callback, so the callback may queue the
				// same process again.
				mContractQueue.removeFromQueue(contractId, process);	
				ServiceContract contract = mContractHandler.getContract(contractId);
				if(contract != null)
					contract.getCallback().onServiceFinished(type, data);
			}	
		};
		this.mHandler.post(run);
	}
	
	/**
	 * Executes the partial callback for the linked contract.
	 * @param contractId The identifier of the contract.
	 * @param position Identifies the position of the result.
	 * @param type The type of data which is available.
	 * @param data The data object which should be distributed.
	 */
	private void onPartialWorkFinished(final int contractId, final int position, final DataType type, final Object data){
		Runnable run = new Runnable(){
			public void run(){
				// Partial results leave the queue entry in place; only the final callback or an
				// error removes it.
				ServiceContract contract = mContractHandler.getContract(contractId);
				if(contract != null)
					contract.getCallback().onPartialWorkFinished(position, type, data);
			}
		};
		this.mHandler.post(run);
	}
	
	/**
	 * Executes the callback for a service error.
	 * @param contractId The identifier of the contract.
	 * @param process The process which called this callback.
	 */
	private void onError(final int contractId, final Process process){
		Runnable run = new Runnable(){
			public void run(){
				ServiceContract contract = mContractHandler.getContract(contractId);
				if(contract != null)
					contract.getCallback().onServiceError(process);
				// Removed after the callback, so a retry requested from inside onServiceError is
				// still rejected by the queue.
				mContractQueue.removeFromQueue(contractId, process);
			}
		};
		this.mHandler.post(run);
	}
	
	/**
	 * Evaluates if this service should be stopped when there is no attached
	 * contract.
	 */
	private void evaluateStopSelf(){
		// The stop is delayed 3000 ms and the count rechecked, so a contract attached in the
		// meantime keeps the service running.
		if(this.mContractHandler.count() < 1){
			// Post a stop service task in 3 seconds.
			final Timer timer = new Timer("EvaluateStopSelf", true);
			timer.schedule(new TimerTask(){
				
				@Override
				public void run(){
					// Check condition again.
					if(mContractHandler.count() < 1){
						// Store the last date in the application.
						PreferenceHandler handler = new PreferenceHandler(DataService.this);
						// The last date is stored before stopping so it reflects when the final
						// client left.
						handler.setLastDateInApplication(Calendar.getInstance());

						// Destroy this service.
						DataService.this.stopSelf();
					}
					// The task runs once, so its timer's thread ends with it.
					timer.cancel();
				}
				
			}, 3000);
		}	
	}
}
