package com.pelvovel.speedalert.utils;

import java.io.Closeable;
import java.io.IOException;

public final class Closeables {
    private Closeables() {}

    /**
     * Closes without throwing; a null closeable is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing left to do with a stream that fails to close
        }
    }
}
