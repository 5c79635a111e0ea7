// Stand-in for the Umeng feedback SDK's FeedbackAgent. There is no feedback server: the
// conversation and the user's contact are kept on the device (SharedPreferences, as JSON).
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {
    private static final String KEY_CONTACT = "contact";
    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_feedback_stub", Context.MODE_PRIVATE);
    }

    public Conversation getDefaultConversation() {
        return new Conversation(mContext);
    }

    /** The stored user info, or null if none was set. */
    public UserInfo getUserInfo() {
        String stored = prefs(mContext).getString(KEY_CONTACT, null);
        if (stored == null) {
            return null;
        }
        Map<String, String> contact = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(stored);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                contact.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.setContact(contact);
        return info;
    }

    public void setUserInfo(UserInfo info) {
        Map<String, String> contact = info.getContact();
        String json = new JSONObject(contact == null ? new HashMap<String, String>() : contact).toString();
        prefs(mContext).edit().putString(KEY_CONTACT, json).commit();
    }

    /** Nothing to send: the user info is already stored by setUserInfo. */
    public boolean updateUserInfo() {
        return true;
    }
}
