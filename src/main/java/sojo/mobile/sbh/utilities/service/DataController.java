package sojo.mobile.sbh.utilities.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sojo.mobile.sbh.lists.BusList;
import sojo.mobile.sbh.lists.ListType;
import sojo.mobile.sbh.objects.BusStatistics;
import sojo.mobile.sbh.objects.EvaluateVersionResult;
import sojo.mobile.sbh.objects.vehicle.Bus;
import sojo.mobile.sbh.utilities.LogTags;
import sojo.mobile.sbh.utilities.service.data.JsonIO;
import sojo.mobile.sbh.utilities.service.data.cache.ExternalCache;
import sojo.mobile.sbh.utilities.service.data.cache.ImageCacheFile;
import sojo.mobile.sbh.utilities.service.data.cache.InternalCache;
import sojo.mobile.sbh.utilities.service.webservice.WebServiceRequester;

/**
 * Data controller class to handle all downloading data.
 */
public class DataController {

	/**
	 * False while a cache clear runs. List reads skip the cache and downloads are not written
	 * back. getBusImage checks it only before writing, not before reading.
	 */
	private boolean mCacheAvailable;
	private Context mContext;
	private WebServiceRequester mService;
	private JsonIO mJsonIO;
	private InternalCache mInternalCache;
	private ExternalCache mExternalCache;
	
	/**
	 * Default constructor
	 */
	public DataController(Context context){
		this.mCacheAvailable = true;
		this.mContext = context;
		this.mService = new WebServiceRequester();
		this.mJsonIO = new JsonIO();
		this.mInternalCache = new InternalCache(this.mContext);
		this.mExternalCache = new ExternalCache();
	}
	
	/**
	 * Clears the old cache elements of the application.
	 */
	public void clearOldCache(){
		Log.d(LogTags.SBH_Controller.name(), "Clear old cache");
		
		// Lock cache.
		this.mCacheAvailable = false;
		
		this.mInternalCache.removeOldEntries();
		this.mExternalCache.removeOldEntries();
		
		// Unlock cache.
		this.mCacheAvailable = true;
	}
	
	/**
	 * Clears the application cache.
	 */
	public void clearCache(){
		Log.d(LogTags.SBH_Controller.name(), "Clear cache");
		
		// Lock cache.
		this.mCacheAvailable = false;
		
		this.mInternalCache.emptyCache();
		this.mExternalCache.emptyCache();

		// Unlock cache.
		this.mCacheAvailable = true;
	}

	/**
	 * Gets a bus from the web service.
	 * @param busId The identifier of the bus object.
	 * @return The downloaded bus object.
	 */
	public Bus getBus(int busId){
		// Stays null on a null response or any network or JSON failure; callers treat null as an
		// error.
		Bus bus = null;
		try {
			JSONObject result = this.mService.getBus(busId);
			if(result != null)
				bus = this.mJsonIO.busFromJSON(result);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bus;
	}
	
	/**
	 * Gets a bus list from the data source.
	 * @param type The type of list to get.
	 * @param amount The amount of busses to get.
	 * @return A BusList object with an ordered collection of busses.
	 */
	public BusList getBusList(int type, int amount){
		BusList busList = null;
		JSONArray result = null;
		
		// Prevents writing a list back into the cache it was just read from.
		boolean useCachedEntry = false;
		if(this.mCacheAvailable && this.mInternalCache.canUseCache(type)){
			result = this.mInternalCache.readCache(type);
			// canUseCache can still be followed by a miss; a null read falls back to the web
			// service.
			if(result == null){
				// Use web service.
				result = this.downloadList(type, amount);
			}else{
				// Use cached list.
				useCachedEntry = true;
			}
				
		}else{
			// Use web service.
			result = this.downloadList(type, amount);				
		}
		
		if(result != null){
			busList = this.mJsonIO.listFromJSON(result);
			
			// Only write downloaded lists while the cache is not being cleared.
			if(this.mCacheAvailable && !useCachedEntry)
				this.mInternalCache.writeListToCache(type, result);
		}
		
		return busList;
	}
	
	/**
	 * Gets a partial bus list from a data source.
	 * @param type The type of list to get.
	 * @param firstRow The first row of the result list.
	 * @param lastRow The last row of the result list.
	 * @return A BusList object with an ordered collection of busses.
	 */
	public BusList getPartialBusList(int type, int firstRow, int lastRow){
		BusList busList = null;
		JSONArray result = null;
		
		boolean useCachedEntry = false;
		// Same cache rules as getBusList, keyed additionally by the row range.
		if(this.mCacheAvailable && this.mInternalCache.canUseCache(type, firstRow, lastRow)){
			result = this.mInternalCache.readCache(type, firstRow, lastRow);
			if(result == null){
				// Use web service.
				result = this.downloadPartialBusList(type, firstRow, lastRow);				
			}else{
				// Use cached list.
				useCachedEntry = true;
			}
			
		}else{
			// Use web service.
			result = this.downloadPartialBusList(type, firstRow, lastRow);
		}	
		
		if(result != null){
			busList = this.mJsonIO.listFromJSON(result);
			
			// Only write downloaded lists while the cache is not being cleared.
			if(this.mCacheAvailable && !useCachedEntry)
				this.mInternalCache.writeListToCache(type, firstRow, lastRow, result);
		}
		
		return busList;
	}
	
	/**
	 * Gets a bus image from the data source.
	 * @param busId The identifier of the bus image to get.
	 * @param targetWidth The expected target width of the bus image.
	 * @return A bitmap drawable containing the bus image.
	 */
	public BitmapDrawable getBusImage(int busId, int targetWidth){
		byte[] imageData = null;
		
		// Set whenever the cache claims the image, even if retrieveImage returns null; no download
		// is tried then, and the result is null.
		boolean useCache = false;
		if(this.mExternalCache.canUseCachedImage(busId, targetWidth)){
			imageData = this.mExternalCache.retrieveImage(busId, targetWidth);
			useCache = true;
		}else{
			// Use the web service to get the image.
			imageData = this.mService.getBusImage(busId, targetWidth);			
		}
		
		// Only freshly downloaded data is written, and only while no cache clear is running.
		if(!useCache && this.mCacheAvailable){
			ImageCacheFile cacheFile = new ImageCacheFile(busId, targetWidth);
			this.mExternalCache.addImage(cacheFile, imageData);
		}
		
		BitmapDrawable image = null;
		// The bus id is passed only as the drawable's source name. createFromStream returns null
		// for data it cannot decode, which callers report as an error.
		if(imageData != null){
			// Read the byte array.
			ByteArrayInputStream imageStream = new ByteArrayInputStream(imageData);

			// Get the image from the stream.
			image = (BitmapDrawable)BitmapDrawable.createFromStream(imageStream, String.valueOf(busId));
		}

		return image;
	}
	
	/**
	 * Gets the bus statistics from the web service.
	 * @return An object with all bus statistics included.
	 */
	public BusStatistics getBusStatistics(){
		JSONObject result;
		// Stays null if the request or JSON parsing fails.
		BusStatistics statistics = null;
		try {
			result = this.mService.getBusStatistics();
			statistics = this.mJsonIO.busStatisticsFromJSON(result);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return statistics;
	}
	
	/**
	 * Searches busses in the data source.
	 * @param searchString The search query.
	 * @param firstRow The first row of the result list.
	 * @param lastRow The last row of the result list.
	 * @param sortBy The property to sort the result list.
	 * @param sortOrder The order to sort the list.
	 * @param onlyPictures True if only busses with a picture should be included, false otherwise.
	 * @param notUnregistered True if it should not include unregistered / sold busses.
	 * @return A BusList as result.
	 */
	public BusList search(String searchString, int firstRow, int lastRow, int sortBy, int sortOrder, boolean onlyPictures, boolean notUnregistered){
		BusList searchResult = null;
		try {
			// Get the search result.
			JSONArray resultString = this.mService.search(searchString, firstRow, lastRow, sortBy, sortOrder, onlyPictures, notUnregistered);
			if(resultString != null){
				// Convert to list.
				if(this.mJsonIO == null)
					this.mJsonIO = new JsonIO();
				searchResult = this.mJsonIO.listFromJSON(resultString);
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			searchResult = null;
		} catch (IOException e) {
			e.printStackTrace();
			searchResult = null;
		} catch (JSONException e) {
			e.printStackTrace();
			searchResult = null;
		}
        
        return searchResult;
	}
	
	/**
	 * Searches the total amount of busses for a search query.
	 * @param searchString The search query.
	 * @param onlyPictures True if only busses with a picture should be included, false otherwise.
	 * @param notUnregistered True if it should not include unregistered / sold busses.
	 * @return The number of busses which matches the query.
	 */
	public int searchAmountOfRows(String searchString, boolean onlyPictures, boolean notUnregistered){
		// -1 signals failure; DataService reports any negative count as an error.
		int amount = -1;
		try {
			amount = this.mService.searchAmountOfRows(searchString, onlyPictures, notUnregistered);
		}catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return amount;
	}
	
	/**
	 * Evaluates the current application version.
	 * @return An enumerator with a version number result.
	 */
	public EvaluateVersionResult evaluateVersion(){
		// Kept when this package cannot be found, so no version request is sent.
		EvaluateVersionResult versionResult = EvaluateVersionResult.UnknownVersion;
		
		try {
			PackageInfo packageInfo = this.mContext.getPackageManager().getPackageInfo("sojo.mobile.sbh",  PackageManager.GET_META_DATA);
			int versionCode = packageInfo.versionCode;
			
			versionResult = this.mService.evaluateVersion(versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionResult;
	}
	
	/**
	 * Unloads the unmanaged resources of this object.
	 */
	public void flushResources(){
		// Afterwards context, service and JSON reader are null. Apart from search, which rebuilds
		// its reader, methods that use them cannot run on this instance.
		this.mInternalCache.close();
		this.mExternalCache.close();
		
		this.mContext = null;
		this.mService = null;
		this.mJsonIO = null;
	}
	
	/**
	 * Returns null on failure after logging; the caller then returns a null list.
	 */
	private JSONArray downloadList(int listType, int amount){
		JSONArray result = null;
		String listTypeName = this.getListTypeStringName(listType);
		
		try {
			result = this.mService.getList(listTypeName, amount);
		} catch (ClientProtocolException e) {
			Log.e(LogTags.SBH_Controller.name(), e.getMessage());
		} catch (IOException e) {
			Log.e(LogTags.SBH_Controller.name(), e.getMessage());
		} catch (JSONException e) {
			Log.e(LogTags.SBH_Controller.name(), e.getMessage());
		}
		
		return result;
	}
	
	private JSONArray downloadPartialBusList(int listType, int firstRow, int lastRow){
		JSONArray result = null;
		String listTypeName = this.getListTypeStringName(listType);
		
		try {
			result = this.mService.getPartialList(listTypeName, firstRow, lastRow);
		} catch (ClientProtocolException e) {
			Log.e(LogTags.SBH_Controller.name(), e.getMessage());
		} catch (IOException e) {
			Log.e(LogTags.SBH_Controller.name(), e.getMessage());
		} catch (JSONException e) {
			Log.e(LogTags.SBH_Controller.name(), e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * Maps a list type to the list name used by the web service.
	 */
	private String getListTypeStringName(int listType){
		// Each ListType maps to its web service list name; any other type yields null, which is
		// passed on to the service as the list name.
		String listTypeName = null;
		switch(listType){
			case ListType.TOP:
				listTypeName = WebServiceRequester.LIST_TYPE_TOP;
				break;
			case ListType.NEW_REGISTRATION:
				listTypeName = WebServiceRequester.LIST_TYPE_NEW_REGISTRATION;
				break;
			case ListType.UNREGISTRATION:
				listTypeName = WebServiceRequester.LIST_TYPE_UNREGISTRATION;
				break;
			case ListType.UPDATES:
				listTypeName = WebServiceRequester.LIST_TYPE_UPDATES;
				break;
			case ListType.OWNER_CHANGES:
				listTypeName = WebServiceRequester.LIST_TYPE_OWNER_CHANGES;
				break;
			case ListType.GALLERY_LIST:
				listTypeName = WebServiceRequester.LIST_TYPE_GALLERY_LIST;
				break;
		}
		return listTypeName;
	}

}
