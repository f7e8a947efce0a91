package com.elrefen.android.client.data.notification;

/**
 * New posts on the user's wall.
 */
public class CounterKey extends Count {
    public CounterKey(int count) {
        super(count);
    }

    /**
     * Fixed key, so wall-post counts share one notification.
     */
    public int kind() {
        return 4;
    }
}
