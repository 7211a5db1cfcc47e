package com.pelvovel.speedalert.messages.listener;

/**
 * Implement this and register to receive notifications when a Registration request is responded to by the server.
 */
public interface RegistrationListener {


    /**
     * Called when the server responds indicating the email already exists. The user should be
     * forced fill in another email address.
     */
    void onRegistrationInvalidEmail();

    /**
     * Called when the server responds indicating that the registration was successful.
     */
    void onRegistrationSuccess();

    /**
     * Called when the server requests that registration should be reattempted.
     */
    void onRegistrationError();

}
