package com.pelvovel.speedalert.tools;

/**
 * Invalid record id
 */
public class InvalidRecordIDException extends RecordStoreException {
	/**
	 * Construct an InvalidRecordIDException with no detailed message. A detailed message is a String that describes this particular
	 * exception.
	 */
	public InvalidRecordIDException() {
	}

	/**
	 * Constructs an InvalidRecordIDException with the specified detailed message. A detailed message is a String that describes this
	 * particular exception.
	 * 
	 * @param message
	 *            the detailed message
	 */
	public InvalidRecordIDException(final String message) {
		// Passes the message up so getMessage returns it; the no-argument constructor leaves
		// getMessage null.
		super(message);
	}
}
