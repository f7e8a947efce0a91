package com.elrefen.android.client.data.notification;

/**
 * Unread messages filed as spam.
 */
public class Tally extends Count {
    public Tally(int count) {
        super(count);
    }

    /**
     * Fixed key, apart from Slot's 5, so spam and inbox counts show separately.
     */
    public int kind() {
        return 6;
    }
}
