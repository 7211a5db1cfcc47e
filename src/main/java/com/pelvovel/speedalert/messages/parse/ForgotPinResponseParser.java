/*
 * Turns a forgot-PIN reply body into a ForgotPinResponse by reading the body's first byte as the
 * result code and passing it to ForgotPinResult.valueOf.
 */
package com.pelvovel.speedalert.messages.parse;

import com.pelvovel.speedalert.messages.response.ForgotPinResponse;
import com.pelvovel.speedalert.messages.response.ForgotPinResult;
import com.pelvovel.speedalert.messages.response.Response;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ForgotPinResponseParser implements Parser<Response> {

    @Override
    public Response parse(byte[] messageBody) {
        DataInputStream ds = new DataInputStream(new ByteArrayInputStream(messageBody));
        ForgotPinResponse response = null;
        // An empty body makes readByte throw EOFException, so the trace is printed and null is
        // returned instead of a response.
        try {
            response = new ForgotPinResponse(ForgotPinResult.valueOf(ds.readByte()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }
}
