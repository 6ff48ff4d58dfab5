/*
 * Builds an in-window message dialog from R.layout.dialog with a title, a message, a sub-message
 * and a positive and negative button, any of which can be hidden. The superclass constructor sets
 * the layout and calls onViewsCreated, which caches the views and sends both button clicks to
 * onClick. onClick turns each click into a DialogInterface button code for onDialogClick. Saving
 * and restoring carry each view's visibility and shown text in the same bundle as the tag, and the
 * Bundle constructor uses that bundle to rebuild a saved dialog.
 */
package sojo.mobile.sbh.utilities.messages;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sojo.mobile.sbh.R;

public class SBHDialog extends SBHAbstractDialog implements View.OnClickListener{
	
	/////////////////////
	// Constructors    //
	/////////////////////
	
	public SBHDialog(Context context, int dialogTag) {
		// The layout is set, and onViewsCreated has run, before the tag is stored.
		super(context, R.layout.dialog, dialogTag);
	}

	/**
	 * this constructor initializes the dialog with Bundle.Data into a dialog that was saved before a rotation of the device occurred or before the 
	 * main.activity was shut down
	 * @param context the context of the activity
	 * @param oldInstance the old saved bundle data
	 */
	public SBHDialog(Context context, Bundle oldInstance) {
		super(context, R.layout.dialog);
		// Dispatches to the override below: the superclass restores the Dialog state and the tag,
		// then the views get their saved texts; they exist because the layout was set on the line
		// above.
		this.onRestoreInstanceState(oldInstance);
	}
	
	/////////////////////
	// Public Members  //
	////////////////////

	@Override
	protected void onViewsCreated() {
		// Runs from inside the superclass constructor, before this class's constructor body, so
		// the view fields must stay without initializers; an initializer would run afterwards and
		// reset the field to null.
		txtTitle = (TextView) this.findViewById(R.id.dialog_title);
		txtMessage = (TextView) this.findViewById(R.id.dialog_message);
		txtSubMessage = (TextView) this.findViewById(R.id.dialog_sub_message);
		btnPositive = (Button) this.findViewById(R.id.dialog_positiveButton);
		btnNegative = (Button) this.findViewById(R.id.dialog_negativeButton);
		btnPositive.setOnClickListener(this);
		btnNegative.setOnClickListener(this);
	}
	
	@Override
	public Bundle onSaveInstanceState() {
		// The superclass has already put the dialog tag in this bundle.
		Bundle dialogBundle = super.onSaveInstanceState();
		Button positive = (Button) findViewById(R.id.dialog_positiveButton),
		negative = (Button) findViewById(R.id.dialog_negativeButton);

		// Only GONE is saved as GONE; any other state, INVISIBLE included, is saved as VISIBLE,
		// and text is saved only for views that are not GONE.
		if (txtTitle.getVisibility() == View.GONE) {
			dialogBundle.putInt(TITLE_VISIBILITY, View.GONE);
		} else {
			dialogBundle.putInt(TITLE_VISIBILITY, View.VISIBLE);
			dialogBundle.putString(TITLE_TEXT, txtTitle.getText().toString());
		} 
		
		if (txtMessage.getVisibility() == View.GONE) {
			dialogBundle.putInt(MESSAGE_VISIBILITY, View.GONE);
		} else {
			dialogBundle.putInt(MESSAGE_VISIBILITY, View.VISIBLE);
			dialogBundle.putString(MESSAGE_TEXT, txtMessage.getText().toString()); 
		}
		
		if (txtSubMessage.getVisibility() == View.GONE) {
			dialogBundle.putInt(SUB_MESSAGE_VISIBILITY, View.GONE);
		} else {
			dialogBundle.putInt(SUB_MESSAGE_VISIBILITY, View.VISIBLE);
			dialogBundle.putString(SUB_MESSAGE_TEXT, txtSubMessage.getText().toString()); 
		}

		if (positive.getVisibility() == View.GONE) {
			dialogBundle.putInt(POSITIVE_BUTTON_VISIBILITY, View.GONE);
		} else {
			dialogBundle.putInt(POSITIVE_BUTTON_VISIBILITY, View.VISIBLE);
			dialogBundle.putString(POSITIVE_BUTTON_TEXT, positive.getText().toString());
		}
		
		if (negative.getVisibility() == View.GONE) {
			dialogBundle.putInt(NEGATIVE_BUTTON_VISIBILITY, View.GONE);
		} else {
			dialogBundle.putInt(NEGATIVE_BUTTON_VISIBILITY, View.VISIBLE);
			dialogBundle.putString(NEGATIVE_BUTTON_TEXT, negative.getText().toString());
		}
		
		return dialogBundle;
	}
	
	@Override
	public void onRestoreInstanceState(Bundle oldInstance) {
		super.onRestoreInstanceState(oldInstance);
		restoreTextViews(oldInstance);
		restoreButtons(oldInstance);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The positive button reports BUTTON_POSITIVE only while the negative one is shown; on its
		// own it reports BUTTON_NEUTRAL, as in aboutBox, which passes no negative text. Nothing
		// here dismisses the dialog.
		if(id == btnNegative.getId()) {
			this.onDialogClick(DialogInterface.BUTTON_NEGATIVE);
		} else if(id == btnPositive.getId()) {
			if(btnNegative.getVisibility() == View.VISIBLE){
				this.onDialogClick(DialogInterface.BUTTON_POSITIVE);
			} else {
				this.onDialogClick(DialogInterface.BUTTON_NEUTRAL);
			}
		}
	}
	
	/////////////////////////////
	// Data Bundle Constants  //
	////////////////////////////
	
	private static final String TITLE_VISIBILITY 			= "SBHDialogTitleVisibility",
		 						TITLE_TEXT 					= "SBHDialogTitleText"; 
	/**
	 * These key strings, like the title pair above, equal SBHDisruptiveDialog's, so both classes
	 * use the same bundle layout.
	 */
	private static final String MESSAGE_VISIBILITY 			= "SBHDialogMessageVisibility",
							 	MESSAGE_TEXT 				= "SBHDialogMessageText";
	private static final String SUB_MESSAGE_VISIBILITY 		= "SBHDialogSubMessageVisibility",
				 				SUB_MESSAGE_TEXT 			= "SBHDialogSubMessageText";
	private static final String POSITIVE_BUTTON_VISIBILITY 	= "SBHDialogPositiveButtonVisibility",
	 							POSITIVE_BUTTON_TEXT	 	= "SBHDialogPositiveButtonText"; 
	private static final String NEGATIVE_BUTTON_VISIBILITY 	= "SBHDialogNegativeButtonVisibility",
	 							NEGATIVE_BUTTON_TEXT	 	= "SBHDialogNegativeButtonText";
	
	/////////////////////////
	// Member Fields        //
	////////////////////////
	
	private TextView txtTitle,
					 txtMessage,
					 txtSubMessage;
	
	private Button	 btnPositive,
					 btnNegative;
	
	
	/////////////////////////
	// Private Members     //
	////////////////////////

	private void restoreTextViews(Bundle oldInstance) {
		TextView txtTitle, txtMessage, txtSubMessage;
		// Restore old contents of the previous dialog
		txtTitle = (TextView) this.findViewById(R.id.dialog_title);
		txtMessage = (TextView) this.findViewById(R.id.dialog_message);
		txtSubMessage = (TextView) this.findViewById(R.id.dialog_sub_message);
		
		// A missing visibility key reads as getInt's default 0, which is View.VISIBLE, so the view
		// is shown with whatever getString returns for its text key, null if that key is absent
		// too.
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
}
