/*
 * Supplies bus rows to a list view, filling recycled row layouts through a BusViewHolder and
 * calling a listener once when the last row is drawn. The last-updated marker is shown by
 * comparing each row's timestamp with the last application date, which is read from preferences
 * when the adapter is built. The lastItemReached flag is set when the last position is rendered
 * and cleared by add. So a listener that appends rows, for example through
 * AdapterFactory.appendAdapter, is called again when the new end is reached.
 */
package sojo.mobile.sbh.adapterhandling;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.Calendar;
import java.util.List;

import sojo.mobile.sbh.R;
import sojo.mobile.sbh.preferences.PreferenceHandler;
import sojo.mobile.sbh.utilities.DateCalculator;

public class BusAdapter extends ArrayAdapter<RowData> {

	private LayoutInflater inflater = null;
	private OnLastItemReachedListener lastItemReachedListener = null;
	/**
	 * Stops repeat callbacks while the same last row is drawn again; only add resets it.
	 */
	private boolean lastItemReached = false; 

	private Calendar lastDateInApplication;
	/**
	 * Holds the list passed to the superclass; evaluatePosition reads its size to find the last
	 * index.
	 */
	private List<RowData> list;
	
	
	public BusAdapter(Context context, int resource,int textViewResourceId, List<RowData> objects) {
		super(context, resource,textViewResourceId, objects);
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = objects;
	
		final PreferenceHandler prefs = new PreferenceHandler(context);
		
		// Read once here, so a date changed later in preferences is not seen until a new adapter
		// is built.
		this.lastDateInApplication = prefs.getLastDateInApplication();
	}
	
	@Override
	public void add(RowData object) {
		super.add(object);
		lastItemReached = false;
	}

	public void setOnLastItemReachedListener(
			OnLastItemReachedListener listener) {
		this.lastItemReachedListener = listener;
	}

	/**
	 * With 10 rows, drawing position 9 fires the listener once, and later redraws of position 9 do
	 * nothing until add clears the flag.
	 */
	private void evaluatePosition(int position) {
		if (position == list.size() - 1) {
			if (lastItemReached == false) {
				lastItemReached = true;
				if (lastItemReachedListener != null) {
					this.lastItemReachedListener.onLastItemReached(this,
							position);
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowData rowData = getItem(position);

		// Inflates only when there is no recycled view; the holder is stored as the tag so later
		// binds skip the view lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bus_view_item, null);
			BusViewHolder holder = new BusViewHolder(convertView);
			convertView.setTag(holder);
		}
		BusViewHolder holder = (BusViewHolder) convertView.getTag();
		
		// Timestamps of 9 characters or fewer count as absent and hide the marker, so
		// DateCalculator only sees longer strings.
		if(rowData.getLastUpdated().length() > 9 ){
			if(DateCalculator.isUpdated(rowData.getLastUpdated(), lastDateInApplication)){
				holder.getImageViewLastUpdated().setVisibility(View.VISIBLE);
			} else {
				holder.getImageViewLastUpdated().setVisibility(View.GONE);
			}
		} else {
			holder.getImageViewLastUpdated().setVisibility(View.GONE);
		}
		
		ImageView imgView = holder.getImageView();
		Drawable dr = rowData.getDrawable();
		// Visibility is set in both branches because a recycled view may still show the state of
		// the row it last held.
		if(dr == null){
			imgView.setVisibility(View.GONE);
		} else {
			imgView.setVisibility(View.VISIBLE);
			imgView.setImageDrawable(dr);
		}
		
	    
		holder.getTxtRegNr().setText(rowData.getRegNr());
	    holder.getTxtYearModell().setText(String.valueOf(rowData.getYearModel()));
	    holder.getTxtFirstOwner().setText(rowData.getOwnerName());
	    holder.getTxtChassi().setText(rowData.getChassiType());
	    holder.getTxtBody().setText(rowData.getBodyType());
	    // Runs after binding, so the listener is called once the last row is already filled.
	    evaluatePosition(position);
		return convertView;

	}
	

}
