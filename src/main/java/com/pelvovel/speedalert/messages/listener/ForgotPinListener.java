package com.pelvovel.speedalert.messages.listener;

/**
 * Implement this and register to receive notifications when a Forgot PIN request is responded to by the server.
 */
public interface ForgotPinListener {


    /**
     * Called when the server responds indicating that a forgotten PIN was successfully sent to the user.
     */
    void onForgotPinSuccess();

    /**
     * Called when the server responds indicating that the PIN could not be successfully sent to the user.
     */
    void onForgotPinError();

    /**
     * Called when no reply was received from the server indicating that the PIN could not be successfully sent to the user.
     */
    void onForgotPinFailedToSend();


}
