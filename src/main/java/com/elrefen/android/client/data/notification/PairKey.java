package com.elrefen.android.client.data.notification;

/**
 * An event invitation: the event id and its text. One notification per event.
 */
public class PairKey extends CacheKey {
    private final String domain;
    private final String text;

    public PairKey(String domain, String text) {
        this.domain = domain;
        this.text = text;
    }

    public final String getDomain() {
        return domain;
    }

    public final String getText() {
        return text;
    }

    /**
     * Hash of "event:" plus the id gives one key per event, and the prefix keeps it apart from a
     * friend key built from the same number.
     */
    public int kind() {
        return ("event:" + domain).hashCode();
    }

    public String describe() {
        return super.describe() + " " + domain;
    }
}
