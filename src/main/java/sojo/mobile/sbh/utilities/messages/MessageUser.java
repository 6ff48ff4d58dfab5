package sojo.mobile.sbh.utilities.messages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import sojo.mobile.sbh.R;

/**
 * Static factories for SBH dialogs, the disruptive dialog intent and toasts; it holds no state.
 */
public class MessageUser {
	//////////////////////////////////
	// Disruptive Dialog API        //
	//////////////////////////////////
	
	/**
	 * factory method for disruptive dialog using the SBHDisruptiveDialog activity
	 */
	public static Intent disruptiveMessageDialog(Context context, int dialogTag, String sbhTitle, String sbhMessage, String sbhSubMessage, String sbhPositiveText, String sbhNegativeText, boolean cancelable) {
		// Missing bundle keys are handled by the SBHDisruptiveDialog activity
		Bundle dialogBundle = new Bundle();
		// Save dialog tag
		dialogBundle.putInt(SBHDisruptiveDialog.DIALOG_TAG, dialogTag);
		// Save Title and Message content
		dialogBundle.putString(SBHDisruptiveDialog.TITLE_TEXT, sbhTitle);
		// Title and message are stored even when null; SBHDisruptiveDialog sets them as text and
		// never hides these two views.
		dialogBundle.putString(SBHDisruptiveDialog.MESSAGE_TEXT, sbhMessage);
		// Save optional contents
		if (sbhSubMessage != null) dialogBundle.putString(SBHDisruptiveDialog.SUB_MESSAGE_TEXT, sbhSubMessage);
		// Null texts are left out of the bundle; the activity then hides that view, as it does for
		// an empty string.
		if (sbhPositiveText != null) dialogBundle.putString(SBHDisruptiveDialog.POSITIVE_BUTTON_TEXT, sbhPositiveText);
		if (sbhNegativeText != null) dialogBundle.putString(SBHDisruptiveDialog.NEGATIVE_BUTTON_TEXT, sbhNegativeText);
		// Store cancelable option
		dialogBundle.putBoolean(SBHDisruptiveDialog.CANCELABLE, cancelable);
		// Intent to start a dialog activity
		Intent dialogIntent = new Intent(context, SBHDisruptiveDialog.class);
		// The activity reads everything from this one nested bundle, not from top-level extras.
		dialogIntent.putExtra(SBHDisruptiveDialog.SBH_DIALOG_ACTIVITY_BUNDLE, dialogBundle);
		return dialogIntent;
	}
	
	/////////////////////////////////
	// Non-Disruptive dialog API  //
	/////////////////////////////////
	
	/**
	 * factory method for a dialog without showing an activity
	 * this method always creates a new dialog; use <code>restoreDialog()</code> to recreate a saved one
	 */
	public static SBHDialog messageDialog(Context context, int dialogTag, String sbhTitle, String sbhMessage, String sbhSubMessage, String sbhPositiveText, String sbhNegativeText, boolean cancelable) {
		// A null title, message or sub-message hides its view instead of showing empty text.
		SBHDialog dialog = createStandardDialog(context, dialogTag, sbhTitle, sbhMessage, sbhSubMessage, cancelable);
		Button positiveButton = (Button) dialog.findViewById(R.id.dialog_positiveButton),
		   	   negativeButton = (Button) dialog.findViewById(R.id.dialog_negativeButton);
		// A null text hides the button; with the negative one hidden, the positive button reports
		// BUTTON_NEUTRAL.
		if (sbhNegativeText == null){
			negativeButton.setVisibility(View.GONE);
		} else {
			negativeButton.setText(sbhNegativeText);
		}
		if (sbhPositiveText == null){
			positiveButton.setVisibility(View.GONE);
		} else {
			positiveButton.setText(sbhPositiveText);
		}
		return dialog;
	}

	/**
	 * this method initializes the dialog with Bundle.Data into a dialog that was saved before a rotation of the device occurred or before the 
	 * main.activity was shut down
	 * @param context the context of the activity
	 * @param oldInstance the old saved bundle data
	 * @return the recreated dialog
	 */
	public static SBHDialog restoreDialog(Context context, Bundle oldInstance) {
		// Expects a bundle written by SBHDialog.onSaveInstanceState; tag, texts and visibilities
		// come from it.
		SBHDialog dialog = new SBHDialog(context, oldInstance);
		return dialog;
	}
	
	///////////////////////////////////////
	// Other static constructor factories //
	///////////////////////////////////////
	
	/**
	 * creates an about dialog
	 */
	public static SBHDialog aboutBox(Context context){
		// Tag -1 and only an OK button, so clicking OK reports BUTTON_NEUTRAL.
		SBHDialog dialog = messageDialog(context, -1, context.getString(R.string.app_name), context.getString(R.string.about_text),
				context.getString(R.string.about_copyright), context.getString(R.string.button_ok), null, true);
		return dialog;
	}
	
	/**
	 * creates a Toast
	 */
	public static Toast toast(Context context, String message, int displayTime){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's layout params from the XML are not applied.
		View layout = inflater.inflate(R.layout.toast, null);
		TextView text = (TextView) layout.findViewById(R.id.toast_text);
		text.setText(message);
		Toast toast = new Toast(context);
		// displayTime goes straight to setDuration, so it should be Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		toast.setDuration(displayTime);
		toast.setView(layout);
		
		// The toast is not shown here; the caller must call show().
		return toast;
	}
	
	//////////////////////
	// private members  //
	/////////////////////
	

	/**
	 * creates a message dialog and sets the initial text settings
	 */
	private static SBHDialog createStandardDialog(Context context, int dialogTag, String sbhTitle, String sbhMessage, String sbhSubMessage, boolean cancelable) {
		// The SBHDialog constructor has already set the dialog layout, so the lookups below find
		// their views.
		SBHDialog dialog = new SBHDialog(context, dialogTag);
		TextView dialogTitle, dialogMessage, subMessage;
		dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
		dialogMessage = (TextView) dialog.findViewById(R.id.dialog_message);
		subMessage = (TextView) dialog.findViewById(R.id.dialog_sub_message);
		if (sbhTitle == null){
			dialogTitle.setVisibility(View.GONE);
		} else {
			dialogTitle.setText(sbhTitle);
		}
		if (sbhMessage == null){
			dialogMessage.setVisibility(View.GONE);
		} else {
			dialogMessage.setText(sbhMessage);
		}
		if (sbhSubMessage == null) {
			subMessage.setVisibility(View.GONE);
		} else {
			subMessage.setText(sbhSubMessage);
		}
		dialog.setCancelable(cancelable);
		// Replaces the CENTER gravity set in setContentView with horizontal centering only.
		dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
		return dialog;
	}
}
