/*
 * Maps each one-byte message code to a type and lets each type supply the parser for its replies.
 * ResponseParser looks a code up with valueOf(byte) and calls getResponseParser on the result, and
 * codes with no match fall back to UNKNOWN. Several types return the null parser, so their replies
 * parse to null.
 */
package com.pelvovel.speedalert.messages.request;

import android.util.Log;

import com.pelvovel.speedalert.messages.parse.ForgotPinResponseParser;
import com.pelvovel.speedalert.messages.parse.GetCellResponseParser;
import com.pelvovel.speedalert.messages.parse.LoginResponseParser;
import com.pelvovel.speedalert.messages.parse.Parser;
import com.pelvovel.speedalert.messages.parse.Parsers;
import com.pelvovel.speedalert.messages.parse.RegistrationResponseParser;
import com.pelvovel.speedalert.messages.parse.ResponseParserContext;
import com.pelvovel.speedalert.messages.response.Response;

import java.io.Serializable;

public enum MessageType implements Serializable {

    /**
     * Its code -1 narrows to byte 0xFF, so an incoming 0xFF matches UNKNOWN directly, without the
     * warning.
     */
    UNKNOWN(-1) {

        @Override
        public Parser<Response> getResponseParser(ResponseParserContext ctx) {
            return Parsers.nullParser();
        }

    },
    GET_CELL(31) {

        @Override
        public Parser<Response> getResponseParser(ResponseParserContext ctx) {
            return new GetCellResponseParser();
        }

    },
    SLOW_DOWN(15) {

        @Override
        public Parser<Response> getResponseParser(ResponseParserContext ctx) {
            return Parsers.nullParser();
        }

    },
    SLOW_TRAFFIC(16) {

        @Override
        public Parser<Response> getResponseParser(ResponseParserContext ctx) {
            return Parsers.nullParser();
        }

    },
    REPORT_ERROR(17) {

        @Override
        public Parser<Response> getResponseParser(ResponseParserContext ctx) {
            return Parsers.nullParser();
        }

    },
    FORGOT_PIN(19) {

        @Override
        public Parser<Response> getResponseParser(ResponseParserContext ctx) {
            return new ForgotPinResponseParser();
        }

    },
    REGISTRATION(32) {

        @Override
        public Parser<Response> getResponseParser(ResponseParserContext ctx) {
            return new RegistrationResponseParser();
        }

    },
    /**
     * Shares the registration parser, so its replies come back as RegistrationResponse objects.
     */
    UPDATE_PROFILE(33) {

        @Override
        public Parser<Response> getResponseParser(ResponseParserContext ctx) {
            return new RegistrationResponseParser();
        }

    },
    LOGIN(34) {

        @Override
        public Parser<Response> getResponseParser(ResponseParserContext ctx) {
            return new LoginResponseParser();
        }

    },
    TRIP_DATA(21) {

        @Override
        public Parser<Response> getResponseParser(ResponseParserContext ctx) {
            return Parsers.nullParser();
        }

    };

    private static final String TAG = MessageType.class.getName();

    private byte code;

    MessageType(byte code) {
        this.code = code;
    }

    MessageType(int code) {
        // The int is narrowed to a byte, so codes must fit in -128..127; 200, for example, would
        // become -56.
        this((byte) code);
    }

    public byte getCode() {
        return code;
    }

    /**
     * This overload takes a byte, so it does not replace the inherited valueOf(String) name
     * lookup.
     */
    public static MessageType valueOf(byte code) {
        // Linear scan over all constants; the first with an equal code wins.
        for (MessageType t : MessageType.values()) {
            if (t.getCode() == code) {
                return t;
            }
        }
        Log.w(TAG, "Unknown message type:" + code);
        return UNKNOWN;
    }

    /**
     * Every constant here builds a new parser on each call, and none of them reads ctx.
     */
    public abstract Parser<Response> getResponseParser(ResponseParserContext ctx);

}
