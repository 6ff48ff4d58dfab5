/*
 * Wraps a REST-style web service and an image endpoint behind blocking methods that each issue one
 * HTTP GET. Every service call builds a URL from SERVICE_HOME, the "SBHService.svc/" path, a
 * method name and slash-separated argument segments, then passes it to connectAndRetrieveResult.
 * That method reads the whole body as a string. Callers then parse the string as a JSON array, a
 * JSON object, an int or a boolean. The class keeps no mutable state: each request opens its own
 * client and shuts it down afterwards. Failures surface differently per method, either as thrown
 * exceptions or as null, -1 or ConnectionFailed.
 */
package sojo.mobile.sbh.utilities.service.webservice;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sojo.mobile.sbh.objects.EvaluateVersionResult;

public class WebServiceRequester {

	/**
	 * Setting: the address of a replacement that serves both the web service and the pictures, as in
	 * "http://127.0.0.1:8080/". Without it the addresses below stay as they are.
	 */
	private static final String SERVICE_URL				= System.getProperty("sbh.webservice.url");
	/**
	 * Every service URL is built by plain concatenation onto this value, so the setting must end
	 * with "/", or the host and the service path run together.
	 */
	private static final String SERVICE_HOME				= SERVICE_URL != null ? SERVICE_URL : "http://webservice.vehicle-archive.example/";
	private static final String SERVICE_SBH				= "SBHService.svc/";
	
	private static final String SERVICE_METHOD_GET_BUS 			= "GetBus";
	private static final String SERVICE_METHOD_SEARCH 			= "Search";
	private static final String SERVICE_METHOD_GET_BUS_LIST 		= "GetBusList";
	private static final String SERVICE_METHOD_GET_BUS_LIST_PART 	= "GetBusListPart";
	private static final String SERVICE_METHOD_SEARCH_ROWS 		= "SearchAmountOfRows";
	private static final String SERVICE_METHOD_EVALUATE_VERSION 	= "EvaluateVersion";
	private static final String SERVICE_METHOD_BUS_HAS_IMAGE 		= "BusHasImage";
	private static final String SERVICE_METHOD_BUS_STATS 			= "GetBusStatistics";

	/**
	 * A format template: %1$s receives the bus id and %2$s the width, so getBusImage(15, 320)
	 * fills in "id=15&Width=320".
	 */
	private static final String SERVICE_IMAGE 					= (SERVICE_URL != null ? SERVICE_URL : "http://www.vehicle-archive.example/") + "asp/setting/apps/dimacImage/showimage.asp?id=%1$s&Width=%2$s";				
	/**
	 * Sent as the first argument segment only by getBus, search and evaluateVersion; the list,
	 * row-count, image-check and statistics calls omit it.
	 */
	private static final String SITE_SOURCE 						= "2";
	
	/**
	 * These values are passed as listType to getList and getPartialList and go into the URL
	 * without encoding.
	 */
	public static final String LIST_TYPE_NEW_REGISTRATION			= "NewRegistration";
	public static final String LIST_TYPE_UPDATES					= "Updates";
	public static final String LIST_TYPE_OWNER_CHANGES			= "OwnerChanges";
	public static final String LIST_TYPE_TOP						= "Top";
	public static final String LIST_TYPE_UNREGISTRATION			= "UnRegistration";
	public static final String LIST_TYPE_GALLERY_LIST				= "GalleryList";

	public WebServiceRequester() {
	}
	

	/**
	 * For id 7 the request path ends in "GetBus/2/7". An empty response body gives null rather
	 * than an exception.
	 */
	public JSONObject getBus(int id) throws ClientProtocolException, JSONException, IOException {
		
		String variable = SITE_SOURCE + "/" + id;
		JSONObject result = serviceRequestObject(SERVICE_METHOD_GET_BUS, variable);
		
		return result;
	}
	
	/**
	 * Segment order is size first, then type, e.g. "GetBusList/20/Top". getPartialList uses the
	 * reverse order. An empty body returns null.
	 */
	public JSONArray getList(String listType, int listSize) throws ClientProtocolException, IOException, JSONException {
		String variable = listSize + "/" + listType;
		JSONArray result = serviceRequestArray(SERVICE_METHOD_GET_BUS_LIST, variable);
		
		return result;
	}
	
	/**
	 * For rows 0 to 19 of "Top" the path ends in "GetBusListPart/Top/0/19". The row numbers are
	 * sent exactly as given, so their range rules belong to the service.
	 */
	public JSONArray getPartialList(String listType, int firstRow, int lastRow) throws ClientProtocolException, IOException, JSONException {
		String variable = listType + "/" + String.valueOf(firstRow) +  "/" + String.valueOf(lastRow);
		JSONArray result = serviceRequestArray(SERVICE_METHOD_GET_BUS_LIST_PART, variable);
		
		return result;
	}

	/**
	 * The booleans are written as "true" or "false". search("red bus", 0, 20, 1, 0, true, false)
	 * requests "Search/2/red_bus/1/0/true/false/0/20".
	 */
	public JSONArray search(String searchText, int currentRow, int lastRow, int sortBy, int searchOrder, boolean onlyPictures, boolean notUnregistered) throws ClientProtocolException, IOException, JSONException {
		String goodWord = toSearchSegment(searchText);
		String variable = SITE_SOURCE + "/" + goodWord + "/" + sortBy + "/" + searchOrder + "/" + onlyPictures + "/" + notUnregistered + "/" + currentRow + "/" + lastRow;
		JSONArray result = serviceRequestArray(SERVICE_METHOD_SEARCH, variable);
		return result;
	}
	
	/**
	 * The body must be a bare integer. Any other body, including an empty one or one padded with
	 * whitespace, is logged and gives -1. Network errors, by contrast, propagate to the caller.
	 */
	public int searchAmountOfRows(String searchText, boolean onlyPictures, boolean notUnregistered) throws ClientProtocolException, IOException {
		
		String goodWord = toSearchSegment(searchText);
		String variable = goodWord + "/" + String.valueOf(onlyPictures) + "/" + String.valueOf(notUnregistered);
		String action = SERVICE_HOME + SERVICE_SBH + SERVICE_METHOD_SEARCH_ROWS + "/" + variable;
		
		String result = connectAndRetrieveResult(action);
		int amountOfRows = -1;
		
		try {
			amountOfRows = Integer.parseInt(result);
		}catch(Exception ex){
			ex.printStackTrace();	
		}
		
		return amountOfRows;
	}
	
	/**
	 * The body is read into a byte array before the finally block shuts the client down. If the
	 * request fails, the error is logged and null is returned, so callers must handle null.
	 */
	public byte[] getBusImage(int busId, int width)
	{
		byte[] imageData = null;
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
		      HttpGet serviceRequest = new HttpGet(String.format(SERVICE_IMAGE, String.valueOf(busId), String.valueOf(width)));
		      

		      HttpResponse response = httpClient.execute(serviceRequest);
		      HttpEntity responseEntity = response.getEntity();
		      imageData = EntityUtils.toByteArray(responseEntity);
		    
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return imageData;
	}
	
	
	/**
	 * Uses the overload without a variable, so the URL ends at the method name with no trailing
	 * slash.
	 */
	public JSONObject getBusStatistics() throws ClientProtocolException, JSONException, IOException
	{
		return serviceRequestObject(SERVICE_METHOD_BUS_STATS);
	}

	/**
	 * Never throws. The result starts as ConnectionFailed and keeps that value on any network
	 * error or non-numeric body. Only a parsed integer is passed to getEnumValue.
	 */
	public EvaluateVersionResult evaluateVersion(int appVersionNumber)
	{
		EvaluateVersionResult res = EvaluateVersionResult.ConnectionFailed;
		String action = SERVICE_HOME + SERVICE_SBH + SERVICE_METHOD_EVALUATE_VERSION + "/" + SITE_SOURCE + "/" + String.valueOf(appVersionNumber);
	
		try {
			String result = connectAndRetrieveResult(action);
			int appEvaluationResult = Integer.parseInt(result);
			res = EvaluateVersionResult.getEnumValue(appEvaluationResult);
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex){
			ex.printStackTrace();
		}

		return res;
	}
	
	/**
	 * Boolean.parseBoolean returns true only for "true" in any letter case. Any other body, such
	 * as "1", gives false, as do null and empty bodies.
	 */
	public boolean checkIfBusHasImage(int id) throws ClientProtocolException, IOException
	{
		String action = SERVICE_HOME + SERVICE_SBH + SERVICE_METHOD_BUS_HAS_IMAGE + "/" + String.valueOf(id);
		String result = connectAndRetrieveResult(action);
		
		boolean hasImage = false;
		
		if(result != null && result.length() > 0) { 
			hasImage = Boolean.parseBoolean(result);	
		}
		
		return hasImage;
	}

	/////////////////////////////////////////////////////////////////////////
	// Privates /////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////
	
	
	/**
	 * Spaces are replaced, so "red bus" becomes "red_bus". The word is then encoded as one path
	 * segment, so "/" or "?" stays part of it. A null searchText throws NullPointerException.
	 */
	private static String toSearchSegment(String searchText) throws UnsupportedEncodingException
	{
		return URLEncoder.encode(searchText.replaceAll(" ", "_"), "UTF-8");
	}
	
	/**
	 * An empty body yields null rather than an empty array. A non-empty body that is not a JSON
	 * array throws JSONException.
	 */
	private JSONArray serviceRequestArray(String methodToUse, String variable) throws ClientProtocolException, IOException, JSONException
	{
		JSONArray jsonArray = null;
		
		String action = SERVICE_HOME + SERVICE_SBH + methodToUse + "/" + variable;		
		String jsonAsString = connectAndRetrieveResult(action);
		
		if(jsonAsString.length() > 0)
			jsonArray = new JSONArray(jsonAsString);
		
		return jsonArray;
	}
	
	/**
	 * Shares the URL form of serviceRequestArray. An empty body yields null.
	 */
	private JSONObject serviceRequestObject(String methodToUse, String variable) throws JSONException, ClientProtocolException, IOException
	{
		JSONObject serviceResult = null;
		
		String action = SERVICE_HOME + SERVICE_SBH + methodToUse + "/" + variable;
		String jsonAsString = connectAndRetrieveResult(action);
		
		if(jsonAsString.length() > 0)
			serviceResult = new JSONObject(jsonAsString);
		
		return serviceResult;
	}
	
	/**
	 * Builds the URL without the "/variable" suffix, for service methods that take no arguments.
	 */
	private JSONObject serviceRequestObject(String methodToUse) throws JSONException, ClientProtocolException, IOException
	{
		JSONObject serviceResult = null;
		
		String action = SERVICE_HOME + SERVICE_SBH + methodToUse;
		String jsonAsString = connectAndRetrieveResult(action);
		
		if(jsonAsString.length() > 0)
			serviceResult = new JSONObject(jsonAsString);
		
		return serviceResult;
	}
	
	/**
	 * Each call creates a new DefaultHttpClient, so no connection or cookie state carries over
	 * between requests. Exceptions from execute or from reading the body propagate after the
	 * finally block runs.
	 */
	private String connectAndRetrieveResult(String url) throws ClientProtocolException, IOException
	{
		  DefaultHttpClient httpClient = new DefaultHttpClient(); 
		  try {
		      HttpGet serviceRequest = new HttpGet(url);
		      
		      HttpResponse response = httpClient.execute(serviceRequest);

		      HttpEntity responseEntity = response.getEntity();
		      String result = EntityUtils.toString(responseEntity);
		      
		      return result;
		  } finally {
		      // Shutdown must come after EntityUtils has read the full body. Shutting down earlier
		      // closes the connection the body is read from. It also runs when a request fails.
		      httpClient.getConnectionManager().shutdown();
		  }
	}
}
