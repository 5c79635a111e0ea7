// Stand-in for the Umeng feedback SDK's conversation, kept on the device as JSON. There is no
// developer side, so sync only reports the user's replies not yet synced as sent.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private static final String KEY_REPLIES = "replies";
    private final SharedPreferences mPrefs;

    public Conversation(Context context) {
        mPrefs = FeedbackAgent.prefs(context);
    }

    public synchronized List<Reply> getReplyList() {
        List<Reply> replies = new ArrayList<Reply>();
        try {
            JSONArray array = new JSONArray(mPrefs.getString(KEY_REPLIES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                replies.add(new Reply(o.getString("content"), o.getLong("created_at"),
                        o.getString("content_type"), o.getString("type"), o.getBoolean("sent")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return replies;
    }

    public synchronized void addUserReply(String content) {
        List<Reply> replies = getReplyList();
        replies.add(new Reply(content, System.currentTimeMillis(), Reply.CONTENT_TYPE_TEXT_REPLY,
                Reply.TYPE_USER_REPLY, false));
        save(replies);
    }

    /** Marks the unsent user replies as sent and reports them; no developer replies arrive. */
    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<Reply>();
        synchronized (this) {
            List<Reply> replies = getReplyList();
            for (Reply reply : replies) {
                if (!reply.sent) {
                    reply.sent = true;
                    sent.add(reply);
                }
            }
            save(replies);
        }
        // The listener is called at once on the caller's thread, before sync returns, whereas the
        // feedback SDK reports only after a round trip to its server.
        listener.onReceiveDevReply(new ArrayList<Reply>());
        listener.onSendUserReply(sent);
    }

    private void save(List<Reply> replies) {
        JSONArray array = new JSONArray();
        try {
            for (Reply reply : replies) {
                array.put(new JSONObject().put("content", reply.content).put("created_at", reply.created_at)
                        .put("content_type", reply.content_type).put("type", reply.type)
                        .put("sent", reply.sent));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mPrefs.edit().putString(KEY_REPLIES, array.toString()).commit();
    }
}
