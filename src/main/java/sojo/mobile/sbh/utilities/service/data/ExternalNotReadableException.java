/*
 * Checked exception for external storage that cannot be read; the no-argument form supplies a
 * default message.
 */
package sojo.mobile.sbh.utilities.service.data;

public class ExternalNotReadableException extends Exception {
	private static final long serialVersionUID = 1481144340146577245L;

	public ExternalNotReadableException() {
		super("External is not in a readable state");
	}
	public ExternalNotReadableException(String message) {
		super(message);
	}
}
