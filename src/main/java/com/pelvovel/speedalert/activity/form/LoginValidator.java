/*
 * Validates a LoginForm by binding an email-format check and then a password check onto a valid
 * starting result; the version field is not checked.
 */
package com.pelvovel.speedalert.activity.form;

import com.pelvovel.speedalert.validation.ValidationResult;
import com.pelvovel.speedalert.validation.Validator;
import com.pelvovel.speedalert.validation.Validators;

public class LoginValidator implements Validator<LoginForm> {

    @Override
    public ValidationResult validate(LoginForm form) {
        return ValidationResult.valid()
                .bind(Validators.email(form.getEmail()))
                .bind(Validators.password(form.getPassword()));
    }

}
