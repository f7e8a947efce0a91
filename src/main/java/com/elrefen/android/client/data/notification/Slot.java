/*
 * Built from message entries; the fixed kind 5 makes them share one key.
 */
package com.elrefen.android.client.data.notification;

/**
 * Unread private messages.
 */
public class Slot extends Count {
    public Slot(int count) {
        super(count);
    }

    public int kind() {
        return 5;
    }
}
