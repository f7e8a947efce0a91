package com.elrefen.android.client.data.notification;

import org.json.JSONObject;

/**
 * A mention of the user in a post.
 */
public class DraftPost extends PostKey {
    /**
     * Keyed per post by PostKey.kind(), which mixes in this class name.
     */
    public DraftPost(JSONObject json) {
        super(json);
    }
}
