/*
 * Shows the same message layout as its own activity, filled from a bundle that the launching
 * intent carries under SBH_DIALOG_ACTIVITY_BUNDLE, such as the intent
 * MessageUser.disruptiveMessageDialog builds. onCreate sets the layout, locks the screen to its
 * current orientation, caches the views and applies that bundle. Back and search are ignored
 * unless the dialog is cancelable. A button click stores a DialogInterface button code as the
 * activity result and finishes the activity. Instance state holds the tag, the cancelable flag and
 * each view's visibility and shown text, under the same key strings SBHDialog uses.
 */
package sojo.mobile.sbh.utilities.messages;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sojo.mobile.sbh.R;

public class SBHDisruptiveDialog extends Activity implements View.OnClickListener{
	///////////////////////
	// Bundle Keys       //
	//////////////////////
	
	
	/** The key for the Dialog Bundle **/
	public static final String 	SBH_DIALOG_ACTIVITY_BUNDLE		= "SBHDialogActivityBundle";
	
	/** The key to determine if the dialog can be cancelled **/
	public static final String 	CANCELABLE 						= "SBHDialogCancelable";
	
	/** The key to find saved Dialog Tag (Integer) **/
	public static final String	DIALOG_TAG 						= "SBHDialogTag";
	
	/**
	 * The visibility keys serve only this activity's own save and restore; the text keys are
	 * public because MessageUser writes them into the launching bundle.
	 */
	private static final String TITLE_VISIBILITY 				= "SBHDialogTitleVisibility",
		 						MESSAGE_VISIBILITY 				= "SBHDialogMessageVisibility",
		 						SUB_MESSAGE_VISIBILITY 			= "SBHDialogSubMessageVisibility",
		 						POSITIVE_BUTTON_VISIBILITY 		= "SBHDialogPositiveButtonVisibility",
		 						NEGATIVE_BUTTON_VISIBILITY 		= "SBHDialogNegativeButtonVisibility";
	
	/** Key to find saved Title contents (String) **/
	public static final String	TITLE_TEXT 						= "SBHDialogTitleText";
			// message bundle keys
	/** Key to find saved Message contents (String) **/
	public static final String	MESSAGE_TEXT 					= "SBHDialogMessageText",
			// sub-message bundle keys
							   	SUB_MESSAGE_TEXT 				= "SBHDialogSubMessageText",
			// positive button bundle keys
								POSITIVE_BUTTON_TEXT	 		= "SBHDialogPositiveButtonText",
			// negative button bundle keys
								NEGATIVE_BUTTON_TEXT	 		= "SBHDialogNegativeButtonText";
	
	/////////////////////
	// Result Codes    //
	/////////////////////
	
	/** The key for the user's choice in the result **/
	public static final String	RESULT_USER_CHOICE 				= "UserChoice";
	/** The code that will be handled by the onActivityResult **/
	public static final int		RESULT_CODE 					= 1;
	
	////////////////////
	// Private fields //
	///////////////////
	
	// Dialog fields
	/** The tag of this dialog **/
	private int					mDialogTag;
	
	/** Internal variable for cancelable dialogs **/
	private boolean				mCancelable;
	
	// Standard Display fields
	private TextView			txtTitle,
								txtMessage,
								txtSubMessage;
	
	private Button 				btnPositive,
								btnNegative;
	
	//////////////////////////
	// Life Cycle Overrides //
	/////////////////////////
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog);
		// Lock the screen orientation to the current portrait or landscape one
		int orientation = this.getResources().getConfiguration().orientation;
		
		// Any value other than ORIENTATION_PORTRAIT locks to landscape, so the screen stays in
		// whichever of the two it was in when the dialog opened.
		if (orientation ==  Configuration.ORIENTATION_PORTRAIT)
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		// Must come after setContentView, since the views are found in that layout, and before
		// applyBundle, which writes through the cached fields.
		onViewsCreated();
		
		Intent dialogIntent = this.getIntent();
		// Without this extra no view is filled, the tag stays 0 and mCancelable keeps its default
		// false, so Back is ignored. On recreation this runs again with the same intent, and
		// onRestoreInstanceState, which Android calls after onCreate, then replaces the result
		// with the saved state.
		if (dialogIntent.hasExtra(SBH_DIALOG_ACTIVITY_BUNDLE)) {
			Bundle dialogBundle = dialogIntent.getBundleExtra(SBH_DIALOG_ACTIVITY_BUNDLE);
			applyBundle(dialogBundle);
		}
	}
	
	protected void onViewsCreated() {
		txtTitle = (TextView) this.findViewById(R.id.dialog_title);
		txtMessage = (TextView) this.findViewById(R.id.dialog_message);
		txtSubMessage = (TextView) this.findViewById(R.id.dialog_sub_message);
		btnPositive = (Button) this.findViewById(R.id.dialog_positiveButton);
		btnNegative = (Button) this.findViewById(R.id.dialog_negativeButton);
		btnPositive.setOnClickListener(this);
		btnNegative.setOnClickListener(this);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// The tag and flag are saved here because onRestoreInstanceState reads them from this
		// bundle rather than from the intent.
		outState.putInt(DIALOG_TAG, mDialogTag);
		outState.putBoolean(CANCELABLE, mCancelable);
		
		Button positive = (Button) findViewById(R.id.dialog_positiveButton),
		negative = (Button) findViewById(R.id.dialog_negativeButton);

		// Only GONE is saved as GONE; INVISIBLE is saved as VISIBLE, and text is saved only for
		// views that are not GONE.
		if (txtTitle.getVisibility() == View.GONE) {
			outState.putInt(TITLE_VISIBILITY, View.GONE);
		} else {
			outState.putInt(TITLE_VISIBILITY, View.VISIBLE);
			outState.putString(TITLE_TEXT, txtTitle.getText().toString());
		} 
		
		if (txtMessage.getVisibility() == View.GONE) {
			outState.putInt(MESSAGE_VISIBILITY, View.GONE);
		} else {
			outState.putInt(MESSAGE_VISIBILITY, View.VISIBLE);
			outState.putString(MESSAGE_TEXT, txtMessage.getText().toString()); 
		}
		
		if (txtSubMessage.getVisibility() == View.GONE) {
			outState.putInt(SUB_MESSAGE_VISIBILITY, View.GONE);
		} else {
			outState.putInt(SUB_MESSAGE_VISIBILITY, View.VISIBLE);
			outState.putString(SUB_MESSAGE_TEXT, txtSubMessage.getText().toString()); 
		}

		if (positive.getVisibility() == View.GONE) {
			outState.putInt(POSITIVE_BUTTON_VISIBILITY, View.GONE);
		} else {
			outState.putInt(POSITIVE_BUTTON_VISIBILITY, View.VISIBLE);
			outState.putString(POSITIVE_BUTTON_TEXT, positive.getText().toString());
		}
		
		if (negative.getVisibility() == View.GONE) {
			outState.putInt(NEGATIVE_BUTTON_VISIBILITY, View.GONE);
		} else {
			outState.putInt(NEGATIVE_BUTTON_VISIBILITY, View.VISIBLE);
			outState.putString(NEGATIVE_BUTTON_TEXT, negative.getText().toString());
		}
	}
	
	@Override
	public void onRestoreInstanceState(Bundle oldInstance) {
		super.onRestoreInstanceState(oldInstance);
		mDialogTag = oldInstance.getInt(DIALOG_TAG);
		// A missing flag makes the dialog cancelable, as in applyBundle, while a missing tag reads
		// as 0, not the Integer.MIN_VALUE that applyBundle uses.
		mCancelable = oldInstance.getBoolean(CANCELABLE, true);
		restoreTextViews(oldInstance);
		restoreButtons(oldInstance);
	}
	
	/**
	 * called when the BACK key is pressed; ignored unless the dialog is cancelable
	 */
	@Override
	public void onBackPressed() {
		// A cancelable dialog finishes through the default Back handling, which sets no result, so
		// the caller receives RESULT_CANCELED, 0.
		if (mCancelable)
			super.onBackPressed();
	}
	
	/**
	 * called when a search is requested; ignored unless the dialog is cancelable
	 */
	@Override
	public boolean onSearchRequested() {
		// Returning false reports that no search was started.
		return mCancelable ? super.onSearchRequested() : false;
	}

	@Override
	public void onClick(View v) {
		// Result codes follow the DialogInterface button constants
		int id = v.getId();
		// With the constants' values, a caller sees -2 for the negative button, -1 for the
		// positive one (the same value as RESULT_OK), and -3 when the positive button is shown
		// alone, as when only a positive text was given.
		if(id == btnNegative.getId()) {
			this.setResult(DialogInterface.BUTTON_NEGATIVE);
		} else if(id == btnPositive.getId()) {
			if(btnNegative.getVisibility() == View.VISIBLE){
				this.setResult(DialogInterface.BUTTON_POSITIVE);
			} else {
				this.setResult(DialogInterface.BUTTON_NEUTRAL);
			}
		}
		// Finishing returns the result set above to the caller's onActivityResult when the
		// activity was started for a result.
		finish();
	}
	
	private void restoreTextViews(Bundle oldInstance) {
		TextView txtTitle, txtMessage, txtSubMessage;
		// Restore old contents of the previous dialog
		txtTitle = (TextView) this.findViewById(R.id.dialog_title);
		txtMessage = (TextView) this.findViewById(R.id.dialog_message);
		txtSubMessage = (TextView) this.findViewById(R.id.dialog_sub_message);
		
		// A missing visibility key reads as 0, View.VISIBLE, so the view is shown with whatever
		// getString returns for its text key.
		if (oldInstance.getInt(TITLE_VISIBILITY) == View.GONE) {
			txtTitle.setVisibility(View.GONE);
		} else {
			txtTitle.setVisibility(View.VISIBLE);
			txtTitle.setText(oldInstance.getString(TITLE_TEXT));
		}
		
		if (oldInstance.getInt(MESSAGE_VISIBILITY) == View.GONE) {
			txtMessage.setVisibility(View.GONE);
		} else {
			txtMessage.setVisibility(View.VISIBLE);
			txtMessage.setText(oldInstance.getString(MESSAGE_TEXT));
		}
		
		if (oldInstance.getInt(SUB_MESSAGE_VISIBILITY) == View.GONE) {
			txtSubMessage.setVisibility(View.GONE);
		} else {
			txtSubMessage.setVisibility(View.VISIBLE);
			txtSubMessage.setText(oldInstance.getString(SUB_MESSAGE_TEXT));
		}
	}
	
	private void restoreButtons(Bundle oldInstance) {
		Button positiveButton, negativeButton;
		// button assignments
		positiveButton = (Button) this.findViewById(R.id.dialog_positiveButton);
		negativeButton = (Button) this.findViewById(R.id.dialog_negativeButton);
		
		// Same rule as the text views: only a stored GONE hides a button.
		if (oldInstance.getInt(POSITIVE_BUTTON_VISIBILITY) == View.GONE) {
			positiveButton.setVisibility(View.GONE);
		} else {
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setText(oldInstance.getString(POSITIVE_BUTTON_TEXT));
		}
		
		if (oldInstance.getInt(NEGATIVE_BUTTON_VISIBILITY) == View.GONE) {
			negativeButton.setVisibility(View.GONE);
		} else {
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(oldInstance.getString(NEGATIVE_BUTTON_TEXT));
		}
	}
	
	/**
	 * helper method to apply the bundle contents to the Views
	 * @param data the dialog bundle
	 */
	private void applyBundle(Bundle data) {
		String sbhTitle, sbhMessage, sbhSubMessage, sbhNegativeText, sbhPositiveText;
		
		// Fall back to Integer.MIN_VALUE when no tag was given
		if (data.containsKey(DIALOG_TAG)) {
			mDialogTag = data.getInt(DIALOG_TAG);
		} else {
			mDialogTag = Integer.MIN_VALUE;
		}
		
		// A missing flag makes the dialog cancelable; MessageUser.disruptiveMessageDialog always
		// puts one.
		if (data.containsKey(CANCELABLE))
			mCancelable = data.getBoolean(CANCELABLE);
		else
			mCancelable = true;
		
		sbhTitle = data.getString(TITLE_TEXT);
		sbhMessage = data.getString(MESSAGE_TEXT);
		sbhSubMessage = data.getString(SUB_MESSAGE_TEXT);
		sbhPositiveText = data.getString(POSITIVE_BUTTON_TEXT);
		sbhNegativeText = data.getString(NEGATIVE_BUTTON_TEXT);
		
		// Title and message are set as given, even when null or absent, and are never hidden here.
		this.txtTitle.setText(sbhTitle);
		this.txtMessage.setText(sbhMessage);
		
		// The sub-message and the buttons are hidden when their text is null or empty, so
		// MessageUser's omitted optional texts leave them GONE; with positive text "OK" and no
		// negative text, one button shows and a click on it reports BUTTON_NEUTRAL.
		if (sbhSubMessage == null || sbhSubMessage.length() <= 0)
			this.txtSubMessage.setVisibility(View.GONE);
		else
			this.txtSubMessage.setText(sbhSubMessage);
		
		if (sbhPositiveText == null || sbhPositiveText.length() <= 0)
			this.btnPositive.setVisibility(View.GONE);
		else
			this.btnPositive.setText(sbhPositiveText);
		
		if (sbhNegativeText == null || sbhNegativeText.length() <= 0)
			this.btnNegative.setVisibility(View.GONE);
		else
			this.btnNegative.setText(sbhNegativeText);
	}
}
