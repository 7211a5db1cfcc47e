package com.pelvovel.speedalert.tools;

/**
 * RecordStore not found
 */
public class RecordStoreNotFoundException extends RecordStoreException {
    /**
     * Constructs a RecordStoreNotFoundException.
     */
    public RecordStoreNotFoundException() {
    }

    /**
     * Constructs a RecordStoreNotFoundException with the specified detailed message.
     *
     * @param message The detailed message
     */
    public RecordStoreNotFoundException(String message) {
        // Passes the message to RecordStoreException. Without one, getMessage returns null.
        super(message);
    }
}
