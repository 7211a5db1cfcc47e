package com.pelvovel.speedalert.messages.request;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The encoded bytes of one request, written to a socket in one go.
 */
public final class RequestData {
    private final byte[] bytes;

    public RequestData(byte[] bytes) {
        this.bytes = bytes;
    }

    public void write(OutputStream stream) throws IOException {
        stream.write(bytes);
        stream.flush();
    }
}
