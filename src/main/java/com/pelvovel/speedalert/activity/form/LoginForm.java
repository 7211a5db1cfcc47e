/*
 * Login credentials plus a version string that LoginValidator does not check.
 */
package com.pelvovel.speedalert.activity.form;

public interface LoginForm {

    String getEmail();

    String getPassword();

    String getVersion();

}
