/*
 * Carries the one field, an email address, that ForgotPinValidator checks.
 */
package com.pelvovel.speedalert.activity.form;

public interface ForgotPinForm {

    String getEmail();

}
