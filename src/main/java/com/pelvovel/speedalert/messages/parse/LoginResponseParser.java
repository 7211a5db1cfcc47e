/*
 * Decodes a login reply body into a LoginResponse. The body holds an 8-byte uid and a skipped
 * 2-byte field. Only when uid is above 1 does it go on to hold a news flag byte and seven
 * length-prefixed strings in a fixed order. A read failure yields a response with uid 0.
 */
package com.pelvovel.speedalert.messages.parse;

import android.util.Log;

import com.pelvovel.speedalert.logging.LoggingSettings;
import com.pelvovel.speedalert.messages.response.LoginResponse;
import com.pelvovel.speedalert.messages.response.Response;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class LoginResponseParser implements Parser<Response> {

    private static String TAG = LoginResponseParser.class.getName();

    @Override
    public Response parse(byte[] messageBody) {
        DataInputStream ds = new DataInputStream(new ByteArrayInputStream(messageBody));
        long uid = 0;
        byte newsEnabled = 0;
        String vehicle = "";
        String licence = "";
        String dob = "";
        String gender = "";
        String fuelType = "";
        String postcode = "";
        String insurer = "";
        // length and sb are reused for each of the seven strings, and each string is a one-byte
        // length followed by that many bytes, so the reads must stay in this exact order.
        int length = 0;
        StringBuilder sb = null;

        if (LoggingSettings.INFO) Log.i(TAG, "Login response received");

        try {
            uid = ds.readLong();
            // These two bytes are read only to move past them; their value is discarded.
            ds.readShort();
            // With uid 0 or 1 nothing more is read, so the response carries the empty-string
            // defaults and a news flag of 0.
            if (uid > 1) {
                newsEnabled = ds.readByte();
                length = ds.readByte();
                sb = new StringBuilder(length);
                for (int i = 0; i < length; ++i) {
                    // Masking with 0xFF maps each byte to the char with the same unsigned value,
                    // so byte 0xE9 becomes U+00E9; for example the bytes 03 63 61 72 give "car".
                    sb.append((char) (ds.readByte() & 0xFF));
                }
                vehicle = sb.toString();

                length = ds.readByte();
                sb = new StringBuilder(length);
                for (int i = 0; i < length; ++i) {
                    sb.append((char) (ds.readByte() & 0xFF));
                }
                licence = sb.toString();

                length = ds.readByte();
                sb = new StringBuilder(length);
                for (int i = 0; i < length; ++i) {
                    sb.append((char) (ds.readByte() & 0xFF));
                }
                dob = sb.toString();

                length = ds.readByte();
                sb = new StringBuilder(length);
                for (int i = 0; i < length; ++i) {
                    sb.append((char) (ds.readByte() & 0xFF));
                }
                gender = sb.toString();

                length = ds.readByte();
                sb = new StringBuilder(length);
                for (int i = 0; i < length; ++i) {
                    sb.append((char) (ds.readByte() & 0xFF));
                }
                fuelType = sb.toString();

                length = ds.readByte();
                sb = new StringBuilder(length);
                for (int i = 0; i < length; ++i) {
                    sb.append((char) (ds.readByte() & 0xFF));
                }
                postcode = sb.toString();

                length = ds.readByte();
                sb = new StringBuilder(length);
                for (int i = 0; i < length; ++i) {
                    sb.append((char) (ds.readByte() & 0xFF));
                }
                insurer = sb.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A body cut short throws EOFException part-way; the strings read before the cut stay
            // in the response, but uid becomes 0.
            uid = 0;
        }
        return new LoginResponse(uid, newsEnabled, vehicle, licence, dob, gender, fuelType, postcode, insurer);
    }

}
