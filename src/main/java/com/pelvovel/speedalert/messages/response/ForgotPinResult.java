package com.pelvovel.speedalert.messages.response;

import com.pelvovel.speedalert.messages.listener.ForgotPinListener;

/**
 * 
 * ForgotPin Result codes.
 * 
 * 
 */
public enum ForgotPinResult {

    /** Unrecoverable error occurred. */
    ERROR(0) {
        @Override
        public void notify(ForgotPinListener listener) {
            listener.onForgotPinError();
        }
    },
    /** Forgot pin request was successful. */
    SUCCESS(1) {
        @Override
        public void notify(ForgotPinListener listener) {
            listener.onForgotPinSuccess();
        }
    },
    /** Pin could not be sent. */
    FAILED_TO_SEND(2) {
        @Override
        public void notify(ForgotPinListener listener) {
            listener.onForgotPinFailedToSend();
        }
    };

    /**
     * Numeric form sent across parcels. Each constant needs a distinct code, because lookup
     * returns the first match.
     */
    private int code;

    ForgotPinResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Get ForgotPin Result for the given code.
     * 
     * @param code
     *            result code
     * @return ForgotPin Result
     */
    public static ForgotPinResult valueOf(int code) {
        // Linear scan over the constants, e.g. 2 gives FAILED_TO_SEND, while 3 or -1 throws. This
        // overloads the built-in valueOf(String), which looks up by name instead.
        for (ForgotPinResult fpresult : values())
            // For each result
            if (fpresult.code == code)
                // Return result when founded
                return fpresult;

        /* Throw an exception if no result was found */
        throw new IllegalArgumentException("Invalid code:" + code);
    }

    /**
     * Notify the given listener with the specific ForgotPin result type action.
     * 
     * @param listener
     *            ForgotPin listener
     */
    public abstract void notify(ForgotPinListener listener);
}
