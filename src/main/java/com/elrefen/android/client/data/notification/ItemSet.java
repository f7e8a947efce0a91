package com.elrefen.android.client.data.notification;

import java.util.HashSet;

/**
 * A grouped notification: the ids it covers. Callers remove ids in place and drop the
 * notification once the set is empty.
 */
abstract class ItemSet extends CacheKey {
    private final HashSet items;

    ItemSet(HashSet items) {
        this.items = items;
    }

    /**
     * Returns the held set itself, so removals by callers change this notification.
     */
    public final HashSet getItems() {
        return items;
    }

    public String describe() {
        return super.describe() + " " + items;
    }
}
