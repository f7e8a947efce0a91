package com.elrefen.android.client.data.notification;

import java.util.HashSet;

/**
 * Likes on the user's photos.
 */
public class TagSet extends ItemSet {
    public TagSet(HashSet items) {
        super(items);
    }

    /**
     * Fixed key, so photo likes share one notification.
     */
    public int kind() {
        return 3;
    }
}
