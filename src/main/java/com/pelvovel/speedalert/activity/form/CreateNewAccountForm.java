/*
 * Read-only view of the sign-up fields; CreateNewAccountValidator checks only the email and
 * password pairs and the three consent flags, not the profile fields.
 */
package com.pelvovel.speedalert.activity.form;

public interface CreateNewAccountForm {

    String getEmail();

    String getConfirmEmail();

    String getPassword();

    String getConfirmPassword();

    String getDOB();

    String getGender();

    String getHomePostcode();

    String getPetrol();

    String getVehicleType();

    String getLicenceType();

    String getInsurer();

    byte getNewsEnabled();

    boolean isPermittedToLocate();
    
    boolean isPermittedToSendPushNotification();
    
    boolean isEulaAccepted();

}
