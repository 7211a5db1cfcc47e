package com.pelvovel.speedalert.tools;

/**
 * A filter for selecting the subset of the records in a record store. An application can use this filter to select
 * a subset of the records in a record store. The filter applies a criterion to a record, returning "true" if the
 * record meets the criterion or "false" otherwise. An application may provide its own implementation of this
 * interface. For example, the application might check whether a first name field matches a particular string.
 */
public interface RecordFilter {
    /**
     * Returns true if the candidate matches the filter's criterion.
     *
     * @param candidate The record to consider.
     * @return true if the candidate matches the criterion; false otherwise.
     */
    boolean matches(byte[] candidate);
}
