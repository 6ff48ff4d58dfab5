/*
 * Backs a Gallery with a list of ImageAdapterItem objects and draws each one as a centred
 * ImageView. Items are added through addItem and changed through changeItemBitmap, and both calls
 * refresh the gallery. An item flagged as using the fallback image is drawn with a downloading
 * placeholder instead of its bitmap. saveInstance and restoreInstance move the whole item list
 * through a Bundle.
 */
package sojo.mobile.sbh.adapterhandling;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

import sojo.mobile.sbh.R;
import sojo.mobile.sbh.objects.ImageAdapterItem;

public class ImageAdapter extends BaseAdapter {
	
	private ArrayList<ImageAdapterItem> mItems;
	private Context mContext;
	private static final String ITEM_LIST = "ItemList";
	
	public ImageAdapter(Context context )
	{
		mContext = context;
		mItems = new ArrayList<ImageAdapterItem>();
	}
	
	/**
	 * The given list is kept by reference, so later changes the caller makes to it show up here,
	 * but only after a refresh.
	 */
	public ImageAdapter(Context context, ArrayList<ImageAdapterItem> items )
	{
		mContext = context;
		mItems = items;
	}

	public void addItem(ImageAdapterItem item) {
		mItems.add(item);
		notifyDataSetChanged();
	}

	@Override
	public ImageAdapterItem getItem(int position) {
		return mItems.get(position);
	}

	public boolean changeItemBitmap(int imageIndex, boolean fallbackImageUsed, Bitmap bitmap) {
		// An out-of-range index, including a negative one, changes nothing and returns false,
		// which tells the caller that no item was updated.
		if ((imageIndex > -1) && (imageIndex < mItems.size())) {
			ImageAdapterItem item = mItems.get(imageIndex);
			item.setBitmap(fallbackImageUsed, bitmap);

			notifyDataSetChanged();
			return true;
		} else {
			return false;
		}

	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow positions rather than items.
		return position;
	}

	//
	// Creates a view for use in the gallery.
	//
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;

		//
		// Reuse existing view if possible.
		//
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setBackgroundResource(R.drawable.gallery_image_background);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
					Gallery.LayoutParams.FILL_PARENT));
		} else {
			imageView = (ImageView) convertView;
		}

		//
		// Show a loading symbol if the real picture is still downloading.
		//
		ImageAdapterItem item = mItems.get(position);

		// The fallback flag takes priority over any bitmap the item holds.
		if (item.isFallbackImageUsed()) {
			imageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.sbh_mobile_image_downloading));
		} else {
			imageView.setImageBitmap(item.getBitmap());
		}

		return imageView;
	}

	public Bundle saveInstance() {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(ITEM_LIST, mItems);
		return bundle;
	}

	public void restoreInstance(Bundle bundle) {
		if (bundle.containsKey(ITEM_LIST)) {
			// A bundle without the key leaves the current items in place; a restore replaces the
			// list but does not refresh the view.
			mItems = bundle.getParcelableArrayList(ITEM_LIST);
		}				
	}
}
