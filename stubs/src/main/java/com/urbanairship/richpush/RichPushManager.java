package com.urbanairship.richpush;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Urban Airship's rich push manager (the push service is not rebuilt): it keeps the
 * messages that pushes brought, newest first.
 */
public class RichPushManager {
    private static final RichPushManager INSTANCE = new RichPushManager();
    private static Class<?> javascriptInterface;
    private static String javascriptName;

    private final List<RichPushMessage> messages = new ArrayList<RichPushMessage>();

    public static RichPushManager shared() {
        return INSTANCE;
    }

    public static void setJavascriptInterface(Class<?> jsInterface, String name) {
        javascriptInterface = jsInterface;
        javascriptName = name;
    }

    public synchronized RichPushMessage add(String title) {
        RichPushMessage message = new RichPushMessage(UUID.randomUUID().toString(), title);
        messages.add(0, message);
        return message;
    }

    public synchronized List<RichPushMessage> getMessages() {
        return new ArrayList<RichPushMessage>(messages);
    }
}
