/*
 * Static helpers that turn a boolean test into a ValidationResult, with ready-made checks for
 * email, password and matching strings.
 */
package com.pelvovel.speedalert.validation;

import com.pelvovel.speedalert.R;
import com.pelvovel.speedalert.utils.Strings;

public final class Validators {

    private Validators(){};

    public static ValidationResult check(boolean valid, int errorResId) {
        return valid? ValidationResult.valid() : ValidationResult.error(errorResId);
    }

    public static ValidationResult email(String email) {
        return check(Strings.isEmail(email), R.string.error_invalid_email);
    }

    public static ValidationResult password(String pin) {
        return check(Strings.isPassword(pin), R.string.error_invalid_password);
    }

    public static ValidationResult match(String lhs, String rhs, int errorResId) {
        // A null lhs always fails, and a null rhs fails because equals returns false for it.
        return check(lhs != null && lhs.equals(rhs), errorResId);
    }

}
