/*
 * Wraps the one FullProfile that a feed row shows; HomeFeedAdapter reads its profile field.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.data.FullProfile;

/**
 * A feed item.
 * 
 */
final class FeedItem {

    public FullProfile profile;

    public FeedItem(FullProfile profile) {
        this.profile = profile;
    }

}
