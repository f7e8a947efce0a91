package com.elrefen.android.client.data.notification;

import java.util.HashSet;

/**
 * Tags of the user in photos.
 */
public class ListSet extends ItemSet {
    public ListSet(HashSet items) {
        super(items);
    }

    /**
     * Fixed key, so all photo tags share one notification.
     */
    public int kind() {
        return 2;
    }
}
