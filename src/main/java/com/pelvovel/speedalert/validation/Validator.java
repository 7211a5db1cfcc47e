/*
 * Contract for checking one value of type T into a ValidationResult.
 */
package com.pelvovel.speedalert.validation;

public interface Validator<T> {
    ValidationResult validate(T target);
}
