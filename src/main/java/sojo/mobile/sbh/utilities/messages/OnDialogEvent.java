package sojo.mobile.sbh.utilities.messages;

/**
 * Set through SBHAbstractDialog.setOnDialogEvent; onDialogClick ignores the returned boolean.
 */
public interface OnDialogEvent {
	/**
	 * handles all the click events for dialogs
	 * @param dialog the dialog that raised the event
	 * @param buttonId the id of the button that was clicked, i.e DialogInterface.BUTTON_POSITIVE
	 */
	public boolean OnDialogClick(SBHAbstractDialog dialog, int buttonId);
}
