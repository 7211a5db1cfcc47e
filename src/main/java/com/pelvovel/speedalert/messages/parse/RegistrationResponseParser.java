/*
 * Decodes a registration-type reply by reading one result byte and wrapping
 * RegistrationResult.valueOf of it in a RegistrationResponse.
 */
package com.pelvovel.speedalert.messages.parse;

import android.util.Log;

import com.pelvovel.speedalert.logging.LoggingSettings;
import com.pelvovel.speedalert.messages.response.RegistrationResponse;
import com.pelvovel.speedalert.messages.response.RegistrationResult;
import com.pelvovel.speedalert.messages.response.Response;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class RegistrationResponseParser implements Parser<Response> {

    private static final String TAG = RegistrationResponseParser.class.getName();

    @Override
    public Response parse(byte[] messageBody) {
        DataInputStream ds = new DataInputStream(new ByteArrayInputStream(messageBody));
        // Stays 0 when the body is empty or the read fails, so a response built from code 0 is
        // still returned rather than null.
        byte bResultCode = 0;

        if (LoggingSettings.INFO) Log.i(TAG, "Registration response received");

        try {
            bResultCode = ds.readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new RegistrationResponse(RegistrationResult.valueOf(bResultCode));
    }

}
