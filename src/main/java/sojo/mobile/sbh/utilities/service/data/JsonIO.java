/*
 * Converts bus records and bus statistics between the app's object model and org.json trees in
 * both directions, and also turns a JSON array of integers into a byte array. Writing goes
 * listToJSON to busToJSON to one private toJSON overload per sub-object, each nesting its result
 * under a fixed key. Reading mirrors this: listFromJSON to busFromJSON to the matching fromJSON
 * overloads, which look up the same key constants, so those constants are the format shared by
 * both directions. Registration numbers, owner history and technical data are wrapped as an object
 * holding an "Items" array. JSONExceptions are caught and printed, so callers get partly filled
 * results, not exceptions.
 */
package sojo.mobile.sbh.utilities.service.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sojo.mobile.sbh.lists.BusList;
import sojo.mobile.sbh.objects.BusStatistics;
import sojo.mobile.sbh.objects.vehicle.Body;
import sojo.mobile.sbh.objects.vehicle.Bus;
import sojo.mobile.sbh.objects.vehicle.Chassi;
import sojo.mobile.sbh.objects.vehicle.DriveLine;
import sojo.mobile.sbh.objects.vehicle.OwnerHistory;
import sojo.mobile.sbh.objects.vehicle.OwnerHistoryItem;
import sojo.mobile.sbh.objects.vehicle.RegNrList;
import sojo.mobile.sbh.objects.vehicle.Registration;
import sojo.mobile.sbh.objects.vehicle.TechnicalData;
import sojo.mobile.sbh.objects.vehicle.TechnicalDataItem;

/**
 * Holds no fields besides static key constants, so every result depends only on the arguments
 * passed in.
 */
public class JsonIO 
{
	/******************************************************************************************************************
	 * @param jsonArray
	 * This method converts a jsonarray to a byte array.
	 ******************************************************************************************************************/
	public byte[] bytesFromJSON(JSONArray jsonArray)
	{
		// jsonArray must be non-null; the output is allocated at full input length before any
		// element is read.
		int 	jsonArrayLength = jsonArray.length();
		byte[] 	byteArray 		= new byte[jsonArrayLength];

		for (int i = 0; i < jsonArrayLength; i++) {
			try {
				// The cast keeps only the low 8 bits of the int, so 200 becomes -56 and 256
				// becomes 0.
				byteArray[i] = (byte)jsonArray.getInt(i);
			} catch (JSONException e) { 
				// At the first element getInt cannot read, the loop stops and the remaining bytes
				// stay 0, so [1, "x", 3] yields {1, 0, 0} and the result length still matches the
				// input.
				e.printStackTrace(); break;
			}
		}
		
		return byteArray;
	}
	/******************************************************************************************************************
	 * @param busList
	 * This method converts every bus in the list to a JSON object and returns them as a JSON array.
	 ******************************************************************************************************************/
	public JSONArray listToJSON(BusList busList)
	{
		// Buses are appended in index order, so position i in the JSON array matches getBus(i).
		int 		listCount 		= busList.getListCount();
		JSONArray   jsonBusArray 	= new JSONArray();
		
		
		for (int i = 0; i < listCount; i++) {
			Bus 		bus 		= busList.getBus(i);
			// busToJSON handles its own JSONExceptions, so a bus that fails partway is still
			// appended as a partly filled object and the loop goes on.
			JSONObject  jsonObject 	= busToJSON(bus);
				
			// Add the object to the profile array
			jsonBusArray.put(jsonObject);
		}
		
		return jsonBusArray;
	}
	
	
	/******************************************************************************************************************
	 * @param bus
	 * This method creates an JSON object from a bus; sub objects that are null are left out.
	 ******************************************************************************************************************/
	public JSONObject busToJSON(Bus bus)
	{
		JSONObject jsonObject = new JSONObject();
		
		try {
			// Objects
			if (bus.getBody() != null) {
				Body body = bus.getBody();
				toJSON(jsonObject, body);
			}
			if (bus.getChassi() != null) {
				Chassi chassi = bus.getChassi();
				toJSON(jsonObject, chassi);
			}
			if (bus.getDriveLine() != null) {
				DriveLine driveLine = bus.getDriveLine();
				toJSON(jsonObject, driveLine);
			}
			
			// Properties
			jsonObject.put(BUS_ID,				bus.getId());
			jsonObject.put(BUS_SHOWN,			bus.getShown());
			jsonObject.put(BUS_HAS_IMAGE, 		bus.hasImage());
			jsonObject.put(BUS_LAST_UPDATED,	bus.getLastUpdated());
 			jsonObject.put(BUS_MISC_INFO, 		bus.getMiscInformation());
 			
 			// Objects with arrays
			if (bus.getOwnerHistory() != null) {
				OwnerHistory ownerHistory = bus.getOwnerHistory();
				toJSON(jsonObject, ownerHistory);
			}
			if (bus.getRegistration() != null) {
				Registration reg = bus.getRegistration();
				toJSON(jsonObject, reg);
			}
			if (bus.getTechnicalData() != null) {
				TechnicalData techData = bus.getTechnicalData();
				toJSON(jsonObject, techData);
			}
 			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}
	// Constants
	private static final String BUS_HAS_IMAGE			= "HasImage";
	private static final String BUS_ID					= "Id";
	private static final String BUS_LAST_UPDATED		= "LastUpdated";
	private static final String BUS_MISC_INFO			= "MiscInformation";
	private static final String BUS_SHOWN				= "Shown";
	
	
	/********************************************************************************************************************
	 * Registration section
	 ********************************************************************************************************************/
	private void toJSON(JSONObject destObject, Registration srcReg) 
	{
		// Builds the nested registration object first and attaches it last, so an exception
		// partway leaves no "Registration" key instead of a half-filled one.
		try {
			JSONObject jsonRegistration = new JSONObject();
			// The registration numbers become their own nested object, not a bare array;
			// getRegNr() must be non-null because getRegNrArrayAsJSON calls getListCount on it.
			jsonRegistration.put(REGISTRATION_REGNR,				getRegNrArrayAsJSON(srcReg.getRegNr()));
			jsonRegistration.put(REGISTRATION_YEAR_MODEL,			srcReg.getYearModel());
			jsonRegistration.put(REGISTRATION_REGISTERED_DATE,		srcReg.getRegisteredDate());
			jsonRegistration.put(REGISTRATION_BRR,					srcReg.getBrrUndeployed());
			jsonRegistration.put(REGISTRATION_UNREGISTERED_DATE,	srcReg.getUnRegisteredDate());
			jsonRegistration.put(REGISTRATION_UNREGISTERED_REASON,	srcReg.getUnRegisteredReason());
			
			destObject.put(REGISTRATION, jsonRegistration);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/********************************************************************************************************************
	 * Holds the constants for registration info
	 ********************************************************************************************************************/
	private static final String REGISTRATION 					= "Registration";
	private static final String REGISTRATION_REGNR				= "RegNr";
	private static final String REGISTRATION_YEAR_MODEL			= "YearModel";
	private static final String REGISTRATION_REGISTERED_DATE	= "RegisteredDate";
	private static final String REGISTRATION_BRR				= "BrrUndeployed";
	private static final String REGISTRATION_UNREGISTERED_DATE	= "UnRegisteredDate";
	private static final String REGISTRATION_UNREGISTERED_REASON= "UnRegisteredReason";
	
	
	/********************************************************************************************************************
	 * RegNrs are converted to an JSNONArray and returns an JSONObject
	 ********************************************************************************************************************/
	private JSONObject getRegNrArrayAsJSON(RegNrList regNrList)
	{
		// With no numbers the result is an empty object; with two it is {"Items": [first,
		// second]}. Either way the "RegNr" value is an object, which fromJSON(Registration) needs
		// because it reads it with getJSONObject.
		JSONObject jsonArrayContainer = new JSONObject();
		
		// getRegNrs treats a missing "Items" key as an empty list, so the empty object round-trips
		// to an empty RegNrList.
		if (regNrList.getListCount() > 0){
			JSONArray 	jsonArray 	= new JSONArray();
			int 		arrayCount 	= regNrList.getListCount();
			try {
				for (int i = 0; i < arrayCount; i++) {
					// Numbers are appended in list order, and getRegNrs reads them back in the
					// same order.
					jsonArray.put(regNrList.getRegNr(i));
				}
				jsonArrayContainer.put(ITEMS, jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		} 
		
		return jsonArrayContainer;
	}
	
	
	/********************************************************************************************************************
	 * Body section
	 ********************************************************************************************************************/
	private void toJSON(JSONObject destObject, Body srcBody) 
	{
		// Writes three values under "Body"; fromJSON(Body) reads all three back with getString, so
		// each one is required there.
		try {
			JSONObject jsonBody = new JSONObject();
			jsonBody.put(BODY_TYPE,				srcBody.getBodyType());
			jsonBody.put(BODY_NUMBER,			srcBody.getBodyNr());
			jsonBody.put(BODY_MANUFACTURER,		srcBody.getBodyManufacturer());
			
			// Attached only after all three puts succeed, so a failure leaves the destination
			// without a "Body" key.
			destObject.put(BODY, jsonBody);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/********************************************************************************************************************
	 * Holds the constants for body info
	 ********************************************************************************************************************/
	private static final String BODY 					= "Body";
	private static final String BODY_MANUFACTURER		= "BodyManufacturer";
	private static final String BODY_NUMBER				= "BodyNr";
	private static final String BODY_TYPE				= "BodyType";
	
	
	
	/********************************************************************************************************************
	 * Chassi section
	 ********************************************************************************************************************/
	private void toJSON(JSONObject destObject, Chassi srcChassi) 
	{
		// Same pattern as the body: three values are gathered under "Chassi" and attached in one
		// final put.
		try {
			JSONObject jsonChassi = new JSONObject();
			jsonChassi.put(CHASSI_TYPE,				srcChassi.getChassiType());
			jsonChassi.put(CHASSI_NUMBER,			srcChassi.getChassiNr());
			jsonChassi.put(CHASSI_MANUFACTURER,		srcChassi.getChassiManufacturer());
			
			destObject.put(CHASSI, jsonChassi);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/********************************************************************************************************************
	 * Holds the constants for chassi info
	 ********************************************************************************************************************/
	private static final String CHASSI 					= "Chassi";
	private static final String CHASSI_MANUFACTURER		= "ChassiManufacturer";
	private static final String CHASSI_NUMBER			= "ChassiNr";
	private static final String CHASSI_TYPE				= "ChassiType";
	
	
	
	/********************************************************************************************************************
	 * DriveLine section
	 ********************************************************************************************************************/
	private void toJSON(JSONObject destObject, DriveLine srcDriveLine) 
	{
		// Engine, gearbox and rear axle are nested under "DriveLine"; the reader takes each with
		// getString.
		try {
			JSONObject jsonDriveLine = new JSONObject();
			jsonDriveLine.put(DRIVELINE_ENGINE,		srcDriveLine.getEngine());
			jsonDriveLine.put(DRIVELINE_GEARBOX,	srcDriveLine.getGearBox());
			jsonDriveLine.put(DRIVELINE_REARAXLE,	srcDriveLine.getRearAxle());
			
			destObject.put(DRIVELINE, jsonDriveLine);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/********************************************************************************************************************
	 * Holds the constants for drive line info
	 ********************************************************************************************************************/
	private static final String DRIVELINE 				= "DriveLine";
	private static final String DRIVELINE_ENGINE		= "Engine";
	private static final String DRIVELINE_GEARBOX		= "GearBox";
	private static final String DRIVELINE_REARAXLE		= "RearAxle";
	
	
	/********************************************************************************************************************
	 * Owner history section
	 ********************************************************************************************************************/
	private void toJSON(JSONObject destObject, OwnerHistory srcOwnerHistory)
	{
		// An empty history writes no "OwnerHistory" key at all, unlike technical data, which
		// writes an empty "Items" array. On reading, busFromJSON then leaves the bus without an
		// OwnerHistory object rather than an empty one.
		if (srcOwnerHistory.getListCount() > 0){
			JSONArray 	jsonArray 	= new JSONArray();
			int 		arrayCount 	= srcOwnerHistory.getListCount();
			try {
				for (int i = 0; i < arrayCount; i++) {
					JSONObject jsonListObject = new JSONObject();
					OwnerHistoryItem ownerHistoryItem = srcOwnerHistory.getIndex(i);
					// Each item becomes an object with the three item keys; the reader requires
					// all three per item.
					jsonListObject.put(OWNERHISTORY_ITEM_NAME	, ownerHistoryItem.getOwnerName());
					jsonListObject.put(OWNERHISTORY_ITEM_DATE	, ownerHistoryItem.getDate());
					jsonListObject.put(OWNERHISTORY_ITEM_INV_NR	, ownerHistoryItem.getOwnerData());
					
					jsonArray.put(jsonListObject);
				}
				JSONObject jsonArrayContainer = new JSONObject();
				jsonArrayContainer.put(ITEMS, jsonArray);
				// The container is attached only after every item is built, so an exception on any
				// item drops the whole history from the output.
				destObject.put(OWNERHISTORY, jsonArrayContainer);
				
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		} 
	}
	/********************************************************************************************************************
	 * Holds the constants for ownerhistory info
	 ********************************************************************************************************************/
	private static final String OWNERHISTORY 				= "OwnerHistory";
	
	
	/********************************************************************************************************************
	 * Holds the constants for ownerhistory item info
	 ********************************************************************************************************************/
	// fields
	private static final String OWNERHISTORY_ITEM_INV_NR	= "OwnerData";
	/**
	 * "Date" is also used by the technical data items; the names do not clash because each lives
	 * inside its own item object.
	 */
	private static final String OWNERHISTORY_ITEM_DATE		= "Date";		
	// fields				
	private static final String OWNERHISTORY_ITEM_NAME		= "OwnerName";		
	
	
	
	/********************************************************************************************************************
	 * Technical data section
	 ********************************************************************************************************************/
	private void toJSON(JSONObject destObject, TechnicalData techData) 
	{
		// Unlike owner history, this writes the "TechnicalData" key even with zero items, as
		// {"Items": []}, so an empty list reads back as an empty TechnicalData object, not null.
		try 
		{
			JSONArray jSONArray = new JSONArray();
			int listCount = techData.getListCount();
			
			for (int i = 0; i < listCount; i++) 
			{
				JSONObject jsonTechnicalDataItem = new JSONObject();
				TechnicalDataItem techDataItem = techData.getIndex(i);
				// fromJSON(TechnicalData) reads horse power, length, service weight, total weight
				// and width with getInt and the other five keys with getString, so these values
				// must stay readable that way.
				jsonTechnicalDataItem.put(TECHNICALDATA_DATE,			techDataItem.getDate());
				jsonTechnicalDataItem.put(TECHNICALDATA_AXLE_DISTANCE,	techDataItem.getAxleDistance());
				jsonTechnicalDataItem.put(TECHNICALDATA_DOORS,			techDataItem.getDoors());
				jsonTechnicalDataItem.put(TECHNICALDATA_FUEL,			techDataItem.getFuel());
				jsonTechnicalDataItem.put(TECHNICALDATA_HORSE_POWER,	techDataItem.getHorsePower());
				jsonTechnicalDataItem.put(TECHNICALDATA_LENGTH,			techDataItem.getLength());
				jsonTechnicalDataItem.put(TECHNICALDATA_PASSENGERS,		techDataItem.getPassengers());
				jsonTechnicalDataItem.put(TECHNICALDATA_SERVICE_WEIGHT, techDataItem.getServiceWeight());
				jsonTechnicalDataItem.put(TECHNICALDATA_TOTAL_WEIGHT,	techDataItem.getTotalWeight());
				jsonTechnicalDataItem.put(TECHNICALDATA_WIDTH,			techDataItem.getWidth());
				jSONArray.put(jsonTechnicalDataItem);
			}
			
			JSONObject jsonArrayContainer = new JSONObject();
			jsonArrayContainer.put(ITEMS, jSONArray);
			// Attached only after the loop ends, so one failing item leaves no "TechnicalData" key
			// at all.
			destObject.put(TECHNICALDATA, jsonArrayContainer);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/********************************************************************************************************************
	 * Holds the constants for technical data info
	 ********************************************************************************************************************/
	private static final String TECHNICALDATA				= "TechnicalData";
	
	
	/********************************************************************************************************************
	 * Holds the constants for technical data item info
	 ********************************************************************************************************************/
	// fields
	private static final String TECHNICALDATA_AXLE_DISTANCE	= "AxleDistance";
	/**
	 * Keys inside each technical data item object; the "Date" key repeats the owner history item
	 * key, which is harmless because they sit in separate objects.
	 */
	private static final String TECHNICALDATA_DOORS			= "Doors";
	// fields				
	private static final String TECHNICALDATA_FUEL			= "Fuel";		
	private static final String TECHNICALDATA_HORSE_POWER	= "HorsePower";		
	private static final String TECHNICALDATA_LENGTH		= "Length";		
	private static final String TECHNICALDATA_PASSENGERS	= "Passengers";		
	private static final String TECHNICALDATA_SERVICE_WEIGHT= "ServiceWeight";		
	private static final String TECHNICALDATA_TOTAL_WEIGHT	= "TotalWeight";		
	private static final String TECHNICALDATA_WIDTH			= "Width";		
	private static final String TECHNICALDATA_DATE			= "Date";	
	
	
	/******************************************************************************************************************
	 * Constant for lists in JSON, used by the registration numbers, owner history and technical data
	 ******************************************************************************************************************/
	private static final String ITEMS				= "Items";
	
	
	/******************************************************************************************************************
	 * @param jsonBusArray
	 * This method creates an List and parses every bus object in the JSON array into it.
	 ******************************************************************************************************************/
	public BusList listFromJSON(JSONArray jsonBusArray)
	{
		// The new list is given the JSON array's length as its constructor argument before any bus
		// is parsed.
		int 		arrayCount 			= jsonBusArray.length();
		int 		arrayCapacity 		= arrayCount;
		BusList	busList				= new BusList(arrayCapacity);
				
		for (int i = 0; i < arrayCount; i++) {
			try {
				// getJSONObject throws when an element is not an object; the break then returns
				// only the buses read so far, so with five elements and a string third, the list
				// holds two.
				JSONObject jsonObj 	=  jsonBusArray.getJSONObject(i);
				// busFromJSON catches its own errors, so a malformed bus object still gets added,
				// only partly filled.
				Bus bus 			= busFromJSON(jsonObj);
				busList.addBus(bus);
			} catch (JSONException e) {
				e.printStackTrace(); break;
			}
		}
		
		return busList;
	}
	
	/******************************************************************************************************************
	 * @param jsonObj
	 * This method creates an bus object and parses the info from the JSON object into it. 
	 ******************************************************************************************************************/
	public Bus busFromJSON(JSONObject jsonObj)
	{
		// The Bus is created before parsing and returned even if parsing stops early, so callers
		// may get a partly filled bus.
		Bus bus = new Bus();
		
		try 
		{
			// A missing key and an explicit JSON null both leave the sub-object unset; a present
			// value that is not an object makes getJSONObject throw, which ends parsing of this
			// bus.
			if (jsonObj.has(BODY) && !jsonObj.isNull(BODY)) {
				Body body 				= new Body();
				JSONObject jsonBody 	= jsonObj.getJSONObject(BODY);
				fromJSON(jsonBody, body);
				bus.setBody(body);
			}
			
			if (jsonObj.has(CHASSI) && !jsonObj.isNull(CHASSI)) {
				Chassi chassi 			= new Chassi();
				JSONObject jsonChassi	= jsonObj.getJSONObject(CHASSI);
				fromJSON(jsonChassi, chassi);
				bus.setChassi(chassi);
			}
	
			if (jsonObj.has(DRIVELINE) && !jsonObj.isNull(DRIVELINE)) {
				DriveLine driveLine 			= new DriveLine();
				JSONObject jsonDriveLine 		= jsonObj.getJSONObject(DRIVELINE);
				fromJSON(jsonDriveLine, driveLine);
				bus.setDriveLine(driveLine);
			}
	
			// These five keys are read without has() checks, so a missing or wrongly typed one
			// throws and the shared catch skips owner history, registration and technical data,
			// while the body, chassi and drive line already set stay.
			bus.setId(jsonObj.getInt(BUS_ID));
			bus.setShown(jsonObj.getInt(BUS_SHOWN));
			bus.hasImage(jsonObj.getBoolean(BUS_HAS_IMAGE));
			bus.setLastUpdated(jsonObj.getString(BUS_LAST_UPDATED));
			bus.setMiscInformation(jsonObj.getString(BUS_MISC_INFO));
			
			// busToJSON writes no "OwnerHistory" key for an empty history, so such a bus comes
			// back with no owner history object instead of an empty one.
			if (jsonObj.has(OWNERHISTORY) && !jsonObj.isNull(OWNERHISTORY)) {
				OwnerHistory ownerHistory 				= new OwnerHistory();
				JSONObject jsonOwnerHistory	= jsonObj.getJSONObject(OWNERHISTORY);
				fromJSON(jsonOwnerHistory,ownerHistory);
				bus.setOwnerHistory(ownerHistory);
			}
			
			// fromJSON catches its own errors, so setRegistration still runs with whatever fields
			// were read before a failure.
			if (jsonObj.has(REGISTRATION) && !jsonObj.isNull(REGISTRATION)) {
				Registration registration 				= new Registration();
				JSONObject jsonReg						= jsonObj.getJSONObject(REGISTRATION);
				fromJSON(jsonReg, registration);
				bus.setRegistration(registration);
			}
			
			// The writer always emits this key when the bus had technical data, even with zero
			// items, so here an empty TechnicalData is set.
			if (jsonObj.has(TECHNICALDATA) && !jsonObj.isNull(TECHNICALDATA)) {
				TechnicalData techData 			= new TechnicalData();
				JSONObject jsonTechData			= jsonObj.getJSONObject(TECHNICALDATA);
				fromJSON(jsonTechData, techData);
				bus.setTechnicalData(techData);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bus;
	}


	/********************************************************************************************************************
	 * Registration section
	 ********************************************************************************************************************/
	private void fromJSON(JSONObject jsonObject, Registration registration) 
	{
		try {
			// Setters run in order and the first key that fails stops the rest; a missing "RegNr"
			// object leaves every registration field unset.
			registration.setRegNr(getRegNrs(jsonObject.getJSONObject(REGISTRATION_REGNR)));
			// The year model is read as an int; the dates, the "BrrUndeployed" value and the
			// unregistration reason are read as strings.
			registration.setYearModel(jsonObject.getInt(REGISTRATION_YEAR_MODEL));
			registration.setRegisteredDate(jsonObject.getString(REGISTRATION_REGISTERED_DATE));
			registration.setBrrUndeployed(jsonObject.getString(REGISTRATION_BRR));
			registration.setUnRegisteredDate(jsonObject.getString(REGISTRATION_UNREGISTERED_DATE));
			registration.setUnRegisteredReason(jsonObject.getString(REGISTRATION_UNREGISTERED_REASON));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private RegNrList getRegNrs(JSONObject regNrArrayContainer)
	{
		// Starts empty, so a container without "Items" or a failure on the first element yields an
		// empty list, never null.
		RegNrList regNrList = new RegNrList(4);
		
		try 
		{
			// The writer leaves out "Items" when there are no numbers, so this check is what turns
			// that empty container into an empty list.
			if (regNrArrayContainer.has(ITEMS)) 
			{
				JSONArray regNrJsonArray = regNrArrayContainer.getJSONArray(ITEMS);
				int 		arrayCount 	= regNrJsonArray.length();
				for (int i = 0; i < arrayCount; i++) {
					// If getString fails on an element, the loop stops but the numbers already
					// added are kept and returned.
					regNrList.addRegNr(regNrJsonArray.getString(i));
				}
	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		return regNrList;
	}
	
	
	/********************************************************************************************************************
	 * Body section
	 ********************************************************************************************************************/
	private void fromJSON(JSONObject jsonObject, Body body) 
	{
		// The three keys are read in order; a missing "BodyType" leaves all three fields unset,
		// while a missing "BodyManufacturer" still sets the first two.
		try {
			body.setBodyType(jsonObject.getString(BODY_TYPE));
			body.setBodyNr(jsonObject.getString(BODY_NUMBER));
			body.setBodyManufacturer(jsonObject.getString(BODY_MANUFACTURER));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/********************************************************************************************************************
	 * Chassi section
	 ********************************************************************************************************************/
	private void fromJSON(JSONObject jsonObject, Chassi chassi) 
	{
		// Reads the three chassi keys written by toJSON(Chassi), stopping at the first key that is
		// missing.
		try {
			chassi.setChassiType(jsonObject.getString(CHASSI_TYPE));
			chassi.setChassiNr(jsonObject.getString(CHASSI_NUMBER));
			chassi.setChassiManufacturer(jsonObject.getString(CHASSI_MANUFACTURER));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/********************************************************************************************************************
	 * DriveLine section
	 ********************************************************************************************************************/
	private void fromJSON(JSONObject jsonObject, DriveLine driveLine) 
	{
		// Reads the three drive line keys with getString; the first missing one leaves it and any
		// later fields unset.
		try {
			driveLine.setEngine(jsonObject.getString(DRIVELINE_ENGINE));
			driveLine.setGearBox(jsonObject.getString(DRIVELINE_GEARBOX));
			driveLine.setRearAxle(jsonObject.getString(DRIVELINE_REARAXLE));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/********************************************************************************************************************
	 * OwnerHistory section
	 ********************************************************************************************************************/
	private void fromJSON(JSONObject jsonObject, OwnerHistory ownerHistory) 
	{
		try 
		{
			// A container without "Items" leaves the history empty without raising an error.
			if (jsonObject.has(ITEMS)) 
			{
				JSONArray regNrJsonArray = jsonObject.getJSONArray(ITEMS);
				int 		arrayCount 	= regNrJsonArray.length();
				for (int i = 0; i < arrayCount; i++) {
					// Each item is added only after all three of its keys are read, so a bad item
					// is dropped whole. Items before it stay in ownerHistory, and busFromJSON
					// still attaches that partial history.
					JSONObject jsonListObject 				= regNrJsonArray.getJSONObject(i);
					OwnerHistoryItem ownerHistoryItem 	= new OwnerHistoryItem();
					
					ownerHistoryItem.setOwnerName(jsonListObject.getString(OWNERHISTORY_ITEM_NAME));
					ownerHistoryItem.setDate(jsonListObject.getString(OWNERHISTORY_ITEM_DATE));
					ownerHistoryItem.setOwnerData(jsonListObject.getString(OWNERHISTORY_ITEM_INV_NR));
					
					ownerHistory.addItem(ownerHistoryItem);
				}
	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	
	/********************************************************************************************************************
	 * TechnicalData section
	 ********************************************************************************************************************/
	private void fromJSON(JSONObject jsonObject, TechnicalData techData) 
	{
		try 
		{
			if (jsonObject.has(ITEMS)) 
			{
				JSONArray listJsonArray = jsonObject.getJSONArray(ITEMS);
				int 		arrayCount 	= listJsonArray.length();
				for (int i = 0; i < arrayCount; i++) {
					// A fresh item per element; it is added only after all ten keys have been
					// read.
					TechnicalDataItem techDataItem 	= new TechnicalDataItem();
					JSONObject jsonListObject 		= listJsonArray.getJSONObject(i);
					
					techDataItem.setDate(jsonListObject.getString(TECHNICALDATA_DATE));
					techDataItem.setAxleDistance(jsonListObject.getString(TECHNICALDATA_AXLE_DISTANCE));
					techDataItem.setDoors(jsonListObject.getString(TECHNICALDATA_DOORS));
					techDataItem.setFuel(jsonListObject.getString(TECHNICALDATA_FUEL));
					// Horse power, length, service weight, total weight and width must be readable
					// as ints; a failure on any of them stops the loop, keeping only the earlier
					// complete items.
					techDataItem.setHorsePower(jsonListObject.getInt(TECHNICALDATA_HORSE_POWER));
					techDataItem.setLength(jsonListObject.getInt(TECHNICALDATA_LENGTH));
					techDataItem.setPassengers(jsonListObject.getString(TECHNICALDATA_PASSENGERS));
					techDataItem.setServiceWeight(jsonListObject.getInt(TECHNICALDATA_SERVICE_WEIGHT));
					techDataItem.setTotalWeight(jsonListObject.getInt(TECHNICALDATA_TOTAL_WEIGHT));
					techDataItem.setWidth(jsonListObject.getInt(TECHNICALDATA_WIDTH));
					
					techData.addItem(techDataItem);
				}
	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	
	/********************************************************************************************************************
	 * BusStatistics section
	 ********************************************************************************************************************/
	public BusStatistics busStatisticsFromJSON(JSONObject jsonObject)
	{
		// A null argument returns null, not an empty statistics object.
		BusStatistics busStatistics = null;
		
		try {
			if (jsonObject != null) {
				busStatistics = new BusStatistics();
				
				// Each count is optional on its own; a missing key leaves whatever value a new
				// BusStatistics starts with.
				if (jsonObject.has(BUS_STATS_TOTAL)) {
					busStatistics.setTotalAmountOfBusses(jsonObject.getInt(BUS_STATS_TOTAL));
				}
				if (jsonObject.has(BUS_STATS_IMAGES)) {
					busStatistics.setBussesWithPictures(jsonObject.getInt(BUS_STATS_IMAGES));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return busStatistics;
	}
	/**
	 * Keys shared by busStatisticsToJSON and busStatisticsFromJSON.
	 */
	private static final String BUS_STATS_IMAGES				= "BussesWithPictures";
	private static final String BUS_STATS_TOTAL					= "TotalAmountOfBusses";
	
	
	/********************************************************************************************************************
	 * BusStatistics section
	 ********************************************************************************************************************/
	public JSONObject busStatisticsToJSON(BusStatistics busStatistics)
	{
		// busStatistics must be non-null; both counts are always written, so busStatisticsFromJSON
		// finds both keys when reading this output back.
		JSONObject busStatsJsonObject = new JSONObject();
		
		try {
			
			busStatsJsonObject.put(BUS_STATS_IMAGES,	busStatistics.getBussesWithPictures());
			busStatsJsonObject.put(BUS_STATS_TOTAL,	 	busStatistics.getTotalAmountOfBusses());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return busStatsJsonObject;
	}
	
}
