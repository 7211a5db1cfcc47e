package com.pelvovel.speedalert.messages.listener;

/**
 * Implement this and register to receive notifications when a login request is responded to by the server.
 */
public interface LoginListener {


    /**
     * Called when the login was successful.
     */
    void onLoginSuccess(long uid, byte newsEnabled, String vehicleType, String licence, String dob,
                        String gender, String fuelType, String postcode, String insurer);

    /**
     * Called when the login details are invalid.
     */
    void onLoginInvalidCredentials();


    /**
     * Called when the login failed.
     */
    void onLoginError();

}
