package com.elrefen.android.client.data.notification;

/**
 * A friend request: the sender's name, the message sent with it and the sender's uid, which
 * getTimestamp returns and the request screen opens. One notification per sender.
 */
public class TimedEntry extends CacheKey {
    private final String name;
    private final String message;
    private final long timestamp;

    public TimedEntry(String name, String message, long timestamp) {
        this.name = name;
        this.message = message;
        this.timestamp = timestamp;
    }

    public final String getName() {
        return name;
    }

    public final String getMessage() {
        return message;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public int kind() {
        // Hash of "friend:" plus the uid, so a second request from the same sender gets the same
        // key. Example: uid 42 hashes "friend:42".
        return ("friend:" + timestamp).hashCode();
    }

    public String describe() {
        return super.describe() + " " + name;
    }
}
