// Stand-in for the Umeng push SDK's message entity, read from the message JSON. The fields sit in
// its "body" object, or at the top level when there is none.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String custom;
    public String title;
    public String text;
    public int builder_id;

    public UMessage(JSONObject json) {
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = json;
        }
        custom = body.optString("custom");
        title = body.optString("title");
        text = body.optString("text");
        builder_id = body.optInt("builder_id");
    }
}
