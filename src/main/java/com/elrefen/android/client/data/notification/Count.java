package com.elrefen.android.client.data.notification;

/**
 * A counted notification. The count can be lowered in place as items are seen.
 */
abstract class Count extends CacheKey {
    private int value;

    Count(int value) {
        this.value = value;
    }

    /**
     * Reads the same field as getValue; setValue changes what both return.
     */
    public final int getCount() {
        return value;
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public String describe() {
        return super.describe() + " " + value;
    }
}
