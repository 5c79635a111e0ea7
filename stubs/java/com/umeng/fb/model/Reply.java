// Stand-in for the Umeng feedback SDK's reply: one message of the feedback conversation.
package com.umeng.fb.model;

public class Reply {
    public static final String CONTENT_TYPE_TEXT_REPLY = "text_reply";
    public static final String TYPE_DEV_REPLY = "dev_reply";
    public static final String TYPE_USER_REPLY = "user_reply";

    public String content;
    /** Milliseconds since the epoch. */
    public long created_at;
    public String content_type;
    /** Who wrote it: TYPE_DEV_REPLY or TYPE_USER_REPLY. */
    public String type;
    /** Whether a user reply has been through sync. */
    public boolean sent;

    public Reply(String content, long createdAt, String contentType, String type, boolean sent) {
        this.content = content;
        this.created_at = createdAt;
        this.content_type = contentType;
        this.type = type;
        this.sent = sent;
    }
}
