/*
 * Looks up a bus row's child views once per inflated row, so BusAdapter can rebind recycled rows
 * without searching again. The view passed in must come from the bus_view_item layout. Any id that
 * is not found leaves its field null, and the matching getter then returns null.
 */
package sojo.mobile.sbh.adapterhandling;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sojo.mobile.sbh.R;

public class BusViewHolder {
	/**
	 * Set only in the constructor; the getters return these same view objects.
	 */
	private TextView txtBody,txtRegNr,txtYearModell,txtFirstOwner,txtChassi;
	private ImageView imageLastUpdated,imageView;
	
	public BusViewHolder(View v){
		imageLastUpdated = (ImageView)v.findViewById(R.id.bus_view_item_last_updated);
		imageView = (ImageView)v.findViewById(R.id.bus_view_item_image);
		txtRegNr = (TextView)v.findViewById(R.id.bus_view_item_regnr);
		txtYearModell = (TextView)v.findViewById(R.id.bus_view_item_year_modell);
		txtFirstOwner = (TextView)v.findViewById(R.id.bus_view_item_owner);
		txtChassi = (TextView)v.findViewById(R.id.bus_view_item_chassi);
		txtBody = (TextView)v.findViewById(R.id.bus_view_item_body);
	}
	
	public ImageView getImageViewLastUpdated(){
		return this.imageLastUpdated;
	}
	public ImageView getImageView(){
		return this.imageView;
	}
	public TextView getTxtBody(){
		return this.txtBody;
	}
	public TextView getTxtRegNr(){
		return this.txtRegNr;
	}
	public TextView getTxtYearModell(){
		return this.txtYearModell;
	}
	public TextView getTxtFirstOwner(){
		return this.txtFirstOwner;
	}
	public TextView getTxtChassi(){
		return this.txtChassi;
	}
}
