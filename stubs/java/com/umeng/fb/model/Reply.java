// Stand-in for the Umeng feedback SDK's reply: one message of the feedback conversation.
package com.umeng.fb.model;

public class Reply {
    public static final String CONTENT_TYPE_TEXT_REPLY = "text_reply";

    public String content;
    /** Milliseconds since the epoch. */
    public long created_at;
    public String content_type;
    /** Whether a user reply has been through sync. */
    public boolean sent;

    public Reply(String content, long createdAt, String contentType, boolean sent) {
        this.content = content;
        this.created_at = createdAt;
        this.content_type = contentType;
        this.sent = sent;
    }
}
