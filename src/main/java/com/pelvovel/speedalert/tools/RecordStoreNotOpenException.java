package com.pelvovel.speedalert.tools;

/**
 * RecordStore closed
 */
public class RecordStoreNotOpenException extends RecordStoreException {
    /**
     * Constructs a RecordStoreNotOpenException.
     */
    public RecordStoreNotOpenException() {
    }

    /**
     * Constructs a RecordStoreNotOpenException with the specified detailed message.
     *
     * @param message The detailed message
     */
    public RecordStoreNotOpenException(String message) {
        // Passes the message to RecordStoreException. Without one, getMessage returns null.
        super(message);
    }
}
