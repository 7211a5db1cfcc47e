package com.pelvovel.speedalert.tools;

/**
 * Base Class for exception. It is assumed to be thrown when a generic problem in a RecordStore.
 */
public class RecordStoreException extends Exception {
    /**
     * Contruct a RecordStoreException with a detail message.
     *
     * @param message Description of a problem.
     */
    public RecordStoreException(String message) {
        // Subclasses pass their detail message through here. The no-argument constructor leaves
        // getMessage null.
        super(message);
    }

    /**
     * Construct a RecordStoreException.
     */
    public RecordStoreException() {

    }
}
