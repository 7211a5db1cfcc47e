/*
 * Holds the outcome of one validation, where a null error id means valid. Results chain with bind
 * so that the first error is kept.
 */
package com.pelvovel.speedalert.validation;

import com.pelvovel.speedalert.utils.Preconditions;

public class ValidationResult {

    /**
     * Null is the only valid marker, and error() boxes any int, so an id of zero still counts as
     * an error.
     */
    private Integer errorResId;

    private ValidationResult(final Integer errorResId) {
        this.errorResId = errorResId;
    }

    public boolean isValid() { return errorResId == null; }
    public Integer getErrorResId() {
        // Asking a valid result for its error fails this state check, so callers test isValid
        // first.
        Preconditions.checkState(!isValid(), "Should not get error from valid result");
        return errorResId;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj != null && (obj == this ||  obj instanceof ValidationResult &&
                (errorResId == null && ValidationResult.class.cast(obj).errorResId == null ||
                        errorResId != null && errorResId.equals(ValidationResult.class.cast(obj).errorResId)));
    }

    /**
     * Returns the argument only when this result is valid, so a.bind(b).bind(c) keeps the earliest
     * error.
     */
    public ValidationResult bind(ValidationResult result) {
        return isValid()? result : this;
    }

    @Override
    public int hashCode() {
        return errorResId == null? 0 : errorResId.hashCode();
    }

    @Override
    public String toString() {
        return isValid()? "ValidationResult: Valid" : "ValidationResult: Error: " + errorResId;
    }

    public static ValidationResult valid() { return new ValidationResult(null); }
    public static ValidationResult error(int errorResId) { return new ValidationResult(errorResId); }

}
