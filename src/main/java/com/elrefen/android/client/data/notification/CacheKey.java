package com.elrefen.android.client.data.notification;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pending notification as the service keeps it. NotificationManagerHelper stores each one under
 * kind() and removes it by hashCode(), so the two are the same number: one key per kind for the
 * counted and grouped notifications, one per item for events, friend requests and posts.
 */
public abstract class CacheKey {

    public abstract int kind();

    /**
     * Final so that no subclass can key a notification by anything but kind(); the store adds and
     * removes by this one number.
     */
    public final int hashCode() {
        return kind();
    }

    public String describe() {
        return getClass().getSimpleName() + "[" + kind() + "]";
    }

    /**
     * Builds one notification from an entry of the server's notification list, chosen by its
     * "type"; unknown types give null.
     */
    public static CacheKey fromJson(JSONObject json) throws JSONException {
        // getString throws JSONException when "type" is missing, so such an entry fails the call
        // instead of giving null.
        String type = json.getString("type");
        if (type.equals("photo_comment")) {
            return new ChannelSet(items(json));
        } else if (type.equals("tag")) {
            return new ListSet(items(json));
        } else if (type.equals("photo_like")) {
            return new TagSet(items(json));
        } else if (type.equals("event")) {
            // event_id and uid are required here and throw when absent; text, name and message
            // fall back to the empty string.
            return new PairKey(json.getString("event_id"), json.optString("text"));
        } else if (type.equals("friend_request")) {
            return new TimedEntry(json.optString("name"), json.optString("message"), json.getLong("uid"));
        } else if (type.equals("wall_post")) {
            return new CounterKey(json.getInt("count"));
        } else if (type.equals("message")) {
            return new Slot(json.getInt("count"));
        } else if (type.equals("spam_message")) {
            return new Tally(json.getInt("count"));
        } else if (type.equals("status_comment")) {
            return new EditablePost(json);
        } else if (type.equals("mention")) {
            return new DraftPost(json);
        } else if (type.equals("comment_like")) {
            return new PendingPost(json);
        }
        return null;
    }

    /**
     * No "ids" array gives an empty set, and duplicate ids collapse into one.
     */
    private static HashSet items(JSONObject json) {
        HashSet set = new HashSet();
        JSONArray ids = json.optJSONArray("ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            set.add(ids.optString(i));
        }
        return set;
    }
}
