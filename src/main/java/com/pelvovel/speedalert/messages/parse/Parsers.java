package com.pelvovel.speedalert.messages.parse;

/**
 * Utility class for {@link Parser} implementations.
 */
public final class Parsers {

    private Parsers() {

    }

    /**
     * Returns a dummy parser that always returns <code>null</code>.
     */
    public static <T> Parser<T> nullParser() {
        // Any message type mapped to this parser always yields a null Response from
        // ResponseParser.
        return new Parser<T>() {

            @Override
            public T parse(byte[] messageBody) {
                return null;
            }
        };
    }

}
