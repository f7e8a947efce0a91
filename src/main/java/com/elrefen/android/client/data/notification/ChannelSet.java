/*
 * Built from photo_comment entries; the fixed kind 1 gives them one shared notification key.
 */
package com.elrefen.android.client.data.notification;

import java.util.HashSet;

/**
 * Comments on the user's photos.
 */
public class ChannelSet extends ItemSet {
    public ChannelSet(HashSet items) {
        super(items);
    }

    public int kind() {
        return 1;
    }
}
