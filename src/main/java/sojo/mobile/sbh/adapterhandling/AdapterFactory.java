/*
 * Turns bus records into display rows and wraps them in a BusAdapter for list views. Each Bus goes
 * through createBusRowData, which copies only the parts that are present into a RowData: body,
 * chassis, first owner entry, registration and last-updated time. The rows are collected in a
 * RowDataList and handed to the adapter. appendAdapter adds more rows to an existing adapter and
 * refreshes it, and createRowDataListFromAdapter copies the adapter's rows back out into a list.
 */
package sojo.mobile.sbh.adapterhandling;

import android.content.Context;

import sojo.mobile.sbh.R;
import sojo.mobile.sbh.lists.BusList;
import sojo.mobile.sbh.lists.RowDataList;
import sojo.mobile.sbh.objects.vehicle.Bus;
import sojo.mobile.sbh.objects.vehicle.OwnerHistoryItem;
import sojo.mobile.sbh.utilities.Formatter;

public class AdapterFactory {

	public static BusAdapter createAdapter(Context context, BusList list){
		final int count = list.getListCount();
		final RowDataList rdList = new RowDataList(count);
		
		RowData rowData;
		Bus bus;
		for(int i=0;i<count;i++){
			bus = list.getBus(i);
			rowData = createBusRowData(bus);
			rdList.addRowData(rowData);
		}
		
		
		
		return createAdapter(context, rdList);
	}
	
	public static RowData createBusRowData(Bus bus){
		final RowData rowData = new RowData();
		
		if(bus.getBody() != null){
			rowData.setBodyType(bus.getBody().getBodyType());
		}
		if(bus.getChassi() != null){
			rowData.setChassiType(bus.getChassi().getChassiType());
		}
		// Only the first owner history entry is used; a missing or empty history leaves the owner
		// name as the empty string from RowData's default constructor.
		if(bus.getOwnerHistory() != null && bus.getOwnerHistory().getListCount() > 0){
			final OwnerHistoryItem item = bus.getOwnerHistory().getIndex(0);
			// Owner data is added after " - " only when it is non-empty, so name "A" with data "B"
			// gives "A - B", otherwise just "A".
			if(item.getOwnerData().length() > 0){
				rowData.setOwnerName(item.getOwnerName() + " - " + item.getOwnerData());
			} else {
				rowData.setOwnerName(item.getOwnerName());
			}
			
		}
		if(bus.getRegistration() != null){
			rowData.setRegNr(bus.getRegistration().getRegNr().getFirstRegNr());
			rowData.setYearModel(Formatter.formatInt(bus.getRegistration().getYearModel(),1));
		}
		
		rowData.setLastUpdated(bus.getLastUpdated());
		
		return rowData;
	}
	
	public static BusAdapter createAdapter(Context context, RowDataList list){
	// The theme is set on the application context, and that same context, not the caller's, is
	// given to the adapter.
	context.getApplicationContext().setTheme(R.style.sbh_default);
			
	final BusAdapter adapter = new BusAdapter(context.getApplicationContext(), R.layout.bus_view_item, R.id.bus_view_item_body, list.getList());
	return adapter;
	}
	
	public static RowDataList createRowDataListFromAdapter(BusAdapter adapter){
		final int size = adapter.getCount();
		final RowDataList result = new RowDataList(size);
		RowData rowData;
		
		for(int i=0;i<size;i++){
			// The adapter's own row objects are added, not copies, so edits to them also show in
			// the adapter.
			rowData = adapter.getItem(i);
			result.addRowData(rowData);
		}
		
		
		return result;
	}
	
	public static void appendAdapter(BusAdapter adapter, BusList list){
		final int count = list.getListCount();
		RowData rowData;
		for(int i=0;i<count;i++){
			rowData = createBusRowData(list.getBus(i));
			adapter.add(rowData);
		}
		// One refresh after the loop redraws the list with all the appended rows.
		adapter.notifyDataSetChanged();
	}
	
	
}
