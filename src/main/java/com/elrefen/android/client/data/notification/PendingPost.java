package com.elrefen.android.client.data.notification;

import org.json.JSONObject;

/**
 * A like on one of the user's comments.
 */
public class PendingPost extends PostKey {
    /**
     * The class name in kind() keeps this apart from other post notifications.
     */
    public PendingPost(JSONObject json) {
        super(json);
    }
}
