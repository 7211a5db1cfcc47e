package com.pelvovel.speedalert.messages.parse;

/**
 * Implement this to convert bytes received from the server into Response objects.
 */
public interface Parser<T> {


    /**
     * Constructs and returns an object corresponding to the body of a server response.
     */
    public T parse(byte[] messageBody);

}
