package sojo.mobile.sbh.utilities.messages;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import sojo.mobile.sbh.R;

/**
 * Defines a simple image dialog.
 */
public class SBHImageDialog extends SBHAbstractDialog {

	private ImageView mImageView;
	private ImageButton mBtnClose;
	private Bitmap mBitmap;
	
	private final static String DIALOG_BITMAP = "Bitmap";
	
	/**
	 * Default constructor
	 * @param context The current application context.
	 * @param requestCode The request code to identify this dialog instance.
	 * @param bitmap The bitmap for the image view.
	 */
	public SBHImageDialog(Context context, int requestCode, Bitmap bitmap){
		// Initialize parent.
		super(context, R.layout.image_dialog, requestCode);
		// setBitmap dereferences mImageView, so this relies on onViewsCreated having already run
		// inside the parent constructor; otherwise it throws.
		this.setBitmap(bitmap);
	}
	
	/**
	 * Default constructor
	 * @param context The current application context.
	 * @param savedState The saved instance state containing all data to recreate this dialog.
	 */
	public SBHImageDialog(Context context, Bundle savedState){
		// Initialize parent.
		super(context, R.layout.image_dialog);
		
		// Restore state.
		this.onRestoreInstanceState(savedState);
	}
	
	@Override
	protected void onViewsCreated(){
		// Reference views.
		this.mImageView = (ImageView)this.findViewById(R.id.image_dialog_image);
		this.mImageView.setOnClickListener(this);
		this.mBtnClose = (ImageButton)this.findViewById(R.id.image_dialog_btn_close);
		this.mBtnClose.setOnClickListener(this);
	}
	
	@Override
	public Bundle onSaveInstanceState(){
		Bundle result = super.onSaveInstanceState();
		// A null bitmap is not stored, so on restore the key is absent and the image view keeps
		// whatever it already shows.
		if(this.mBitmap != null)
			result.putParcelable(DIALOG_BITMAP, this.mBitmap);
		return result;
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedState){
		super.onRestoreInstanceState(savedState);
		if(savedState.containsKey(DIALOG_BITMAP)){
			Bitmap savedBitmap = (Bitmap)savedState.getParcelable(DIALOG_BITMAP);
			this.setBitmap(savedBitmap);
		}
	}
	
	/**
	 * Sets the image for the image view.
	 * @param bitmap The image to set.
	 */
	public void setBitmap(Bitmap bitmap){
		// The view is updated before the field is stored, so mBitmap and the displayed image stay
		// the same object.
		this.mImageView.setImageBitmap(bitmap);
		this.mBitmap = bitmap;
	}
	
	/**
	 * Gets the bitmap which is shown in the image view.
	 * @return The bitmap.
	 */
	public Bitmap getBitmap(){
		return this.mBitmap;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Views are matched by id; clicks from any other view produce no dialog click.
		if(id == this.mImageView.getId()){
			// Image clicked.
			this.onDialogClick(DialogInterface.BUTTON_NEUTRAL);
		}else if(id == this.mBtnClose.getId()){
			// Close button clicked.
			this.onDialogClick(DialogInterface.BUTTON_NEGATIVE);
		}
	}

}
