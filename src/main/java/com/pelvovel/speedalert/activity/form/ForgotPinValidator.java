/*
 * Validates a ForgotPinForm with a single email-format check bound onto a valid starting result.
 */
package com.pelvovel.speedalert.activity.form;

import com.pelvovel.speedalert.validation.ValidationResult;
import com.pelvovel.speedalert.validation.Validator;
import com.pelvovel.speedalert.validation.Validators;

public class ForgotPinValidator implements Validator<ForgotPinForm> {

    @Override
    public ValidationResult validate(ForgotPinForm form) {
        return ValidationResult.valid()
                .bind(Validators.email(form.getEmail()));
    }

}
