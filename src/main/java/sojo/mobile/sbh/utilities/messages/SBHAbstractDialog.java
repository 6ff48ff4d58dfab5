package sojo.mobile.sbh.utilities.messages;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import sojo.mobile.sbh.R;

/**
 * Base for custom-layout dialogs: subclasses bind views in onViewsCreated and report clicks
 * through onDialogClick.
 */
public abstract class SBHAbstractDialog extends Dialog implements View.OnClickListener {
	/////////////////////
	// Constants/Enums //
	///////////////////// 
	
	public static final String DIALOG_STATE_EXTRA = "SBHDialogStateExtra";
	
	private static final String DIALOG_TAG = "SBHDialogTag";
	
	/////////////////////
	// Constructors    //
	/////////////////////
	
	
	public SBHAbstractDialog(Context context, int layoutId, int dialogTag) {
		super(context, R.style.Dialog);
		this.setContentView(layoutId);
		// The tag is set after setContentView, so onViewsCreated runs before the tag exists.
		setDialogTag(dialogTag);
	}
	
	/**
	 * Leaves the tag at 0 until setDialogTag or a restore sets it.
	 */
	public SBHAbstractDialog(Context context, int layoutId) {
		super(context, R.style.Dialog);
		this.setContentView(layoutId);
	}

	/**
	 * this constructor initializes the dialog with Bundle.Data into a dialog that was saved before a rotation of the device occurred or before the 
	 * main.activity was shut down
	 * @param context the context of the activity
	 * @param layoutId the layout of the dialog
	 * @param oldInstance the old saved bundle data
	 */
	public SBHAbstractDialog(Context context, int layoutId, Bundle oldInstance) {
		super(context, R.style.Dialog);
		this.setContentView(layoutId);
		this.onRestoreInstanceState(oldInstance);
	}

	
	////////////////////
	// Public Members //
	////////////////////
	
	@Override
	public void setContentView(int layoutResID) {
		// requestWindowFeature must come before super.setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setGravity(Gravity.CENTER);
		super.setContentView(layoutResID);
		// This runs inside the superclass constructor, so subclass fields set in onViewsCreated
		// must have no initializers, or those initializers would overwrite them afterwards.
		onViewsCreated();
	}
	
	@Override
	public Bundle onSaveInstanceState() {
		Bundle dialogBundle = super.onSaveInstanceState();
		// Adds the tag to the Dialog's own saved view state.
		dialogBundle.putInt(DIALOG_TAG, mDialogTag);
		return dialogBundle;
	}
	
	@Override
	public void onRestoreInstanceState(Bundle oldInstance) {
		super.onRestoreInstanceState(oldInstance);
		// A bundle without the tag key gives 0.
		mDialogTag = oldInstance.getInt(DIALOG_TAG);
	}
	
	public int getDialogTag(){
		return mDialogTag;
	}
	
	public void setDialogTag(int dialogTag){
		mDialogTag = dialogTag;
	}
	
	public void setOnDialogEvent(OnDialogEvent event) {
		mOnDialogEvent = event;
	}
	
	/////////////////////
	// Private Members //
	/////////////////////
	
	private int mDialogTag;
	
	private OnDialogEvent mOnDialogEvent;
	
	protected abstract void onViewsCreated();
	
	/**
	 * invokes onDialogEvent event
	 * @param buttonId the Id of the button that was clicked, DialogInterface.BUTTON# is the id
	 */
	protected void onDialogClick(int buttonId) {
		// Without a listener, clicks are dropped.
		if (mOnDialogEvent != null)
			mOnDialogEvent.OnDialogClick(this, buttonId);
	}
}
