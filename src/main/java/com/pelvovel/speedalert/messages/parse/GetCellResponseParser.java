package com.pelvovel.speedalert.messages.parse;

import com.pelvovel.speedalert.messages.response.GetCellResponse;
import com.pelvovel.speedalert.messages.response.Response;

/**
 * Converts bytes received from the server into GetCell response objects.
 */
public class GetCellResponseParser implements Parser<Response> {

    @Override
    public Response parse(byte[] messageBody) {
        // The body is stored as raw bytes, with no decoding done in this parser.
        GetCellResponse response = new GetCellResponse();
        response.setData(messageBody);
        return response;
    }

}
