package com.elrefen.android.client.data.notification;

import org.json.JSONObject;

/**
 * A comment on one of the user's statuses.
 */
public class EditablePost extends PostKey {
    /**
     * The class name in kind() keeps this apart from a mention of the same post.
     */
    public EditablePost(JSONObject json) {
        super(json);
    }
}
