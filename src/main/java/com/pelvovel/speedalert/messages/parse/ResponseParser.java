/*
 * Filters and dispatches raw server replies: a reply that passes the check is parsed by the parser
 * its type code selects; otherwise null is returned.
 */
package com.pelvovel.speedalert.messages.parse;

import com.pelvovel.speedalert.messages.request.MessageTimer;
import com.pelvovel.speedalert.messages.request.MessageType;
import com.pelvovel.speedalert.messages.response.Response;

/**
 * @see {@link ResponseParserContext}.
 */
public final class ResponseParser {

    private ResponseParserContext ctx;

    public ResponseParser(ResponseParserContext ctx) {
        this.ctx = ctx;
    }

    /**
     * Converts a raw byte sequence from the server into a Response object.
     */
    public Response parse(int timestamp, byte messageType, byte[] messageBody) {
        Response response = null;
        // GET_CELL skips the timestamp check, and short-circuiting means MessageTimer.stop is
        // never called for it; other types are parsed only if stop matches their latest request's
        // timestamp.
        if (messageType == MessageType.GET_CELL.getCode() || MessageTimer.stop(messageType, timestamp)) {
            MessageType type = MessageType.valueOf(messageType);
            response = type.getResponseParser(ctx).parse(messageBody);
        }
        return response;
    }

}
