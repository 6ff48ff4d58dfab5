/*
 * Checked exception for failing to write to external storage, with a default message or a
 * caller-supplied one.
 */
package sojo.mobile.sbh.utilities.service.data;

public class ExternalNotWritableException extends Exception {
	private static final long serialVersionUID = 5889270528398569853L;

	public ExternalNotWritableException() {
		super("Can't write to external.");
	}
	public ExternalNotWritableException(String message) {
		super(message);
	}
}
