package com.pelvovel.speedalert.tools;

/**
 * RecordStore full
 */
public class RecordStoreFullException extends RecordStoreException {
    /**
     * Construct a RecordStoreFullException.
     */
    public RecordStoreFullException() {
    }

    /**
     * Constructs a RecordStoreFullException with the specified detailed message.
     *
     * @param message The detailed message
     */
    public RecordStoreFullException(String message) {
        // Passes the message to RecordStoreException. Without one, getMessage is null.
        super(message);
    }
}
