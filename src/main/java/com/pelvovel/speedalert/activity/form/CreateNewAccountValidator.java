/*
 * Validates a CreateNewAccountForm by chaining single checks onto an initially valid result. Email
 * and password each get a format check and then a match against their confirmation field, and
 * three boolean flags must each be true.
 */
package com.pelvovel.speedalert.activity.form;

import com.pelvovel.speedalert.R;
import com.pelvovel.speedalert.validation.ValidationResult;
import com.pelvovel.speedalert.validation.Validator;
import com.pelvovel.speedalert.validation.Validators;

public class CreateNewAccountValidator implements Validator<CreateNewAccountForm> {

    @Override
    public ValidationResult validate(CreateNewAccountForm form) {
        // Checks are bound in this fixed order, and each failing check carries the string resource
        // passed to it, for example error_no_eula when the EULA flag is false.
        return ValidationResult.valid()
                .bind(Validators.email(form.getEmail()))
                .bind(Validators.match(form.getEmail(), form.getConfirmEmail(),
                		R.string.error_email_confirmation_does_not_match))
                .bind(Validators.password(form.getPassword()))
                .bind(Validators.match(form.getPassword(), form.getConfirmPassword(),
                		R.string.error_password_confirmation_does_not_match))
                .bind(Validators.check(form.isPermittedToLocate(), 
                		R.string.error_no_permission_to_locate))
                .bind(Validators.check(form.isEulaAccepted(), 
                		R.string.error_no_eula))
                .bind(Validators.check(form.isPermittedToSendPushNotification(), 
                		R.string.error_no_permission_to_send_push_notification));

    }

}
