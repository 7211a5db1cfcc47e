package com.urbanairship.richpush;

import java.util.Date;

/**
 * Stand-in for one rich push message: its id, title, when it came and whether it was read.
 */
public class RichPushMessage {
    private final String messageId;
    private final String title;
    private final Date sentDate = new Date();
    private boolean read;

    RichPushMessage(String messageId, String title) {
        this.messageId = messageId;
        this.title = title;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public Date getSentDate() {
        return sentDate;
    }

    public boolean isRead() {
        return read;
    }
}
