package com.pelvovel.speedalert.messages.parse;

import android.content.Context;

/**
 * {@link ResponseParser} requires a context object in order to generate Response objects.
 */
public interface ResponseParserContext {


    /**
     * Returns the Android context.
     */
    Context getAndroidContext();

}
