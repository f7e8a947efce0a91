package com.elrefen.android.client.data.notification;

import com.elrefen.android.client.data.Post;

import org.json.JSONObject;

/**
 * A notification about a wall post: who wrote what and when (time in seconds), and the post it
 * quotes. One notification per post.
 */
abstract class PostKey extends CacheKey {
    private final long id;
    private final long postId;
    private final String text;
    private final long time;
    private final long userId;
    private final String userName;
    private final long rank;
    private final String quotedText;
    private final long quotedUserId;
    private final String quotedUserName;

    /**
     * Every field is read with opt*, so a partial entry never throws here.
     */
    PostKey(JSONObject json) {
        // The entry's "uid" becomes id. Missing numbers become 0 and missing texts the empty
        // string.
        id = json.optLong("uid");
        postId = json.optLong("post_id");
        text = json.optString("text");
        time = json.optLong("time");
        userId = json.optLong("user_id");
        userName = json.optString("user_name");
        rank = json.optLong("rank");
        // No quoted post: a null text hides the preview, and -1 means no quoted author
        quotedText = json.optString("quoted_text", null);
        quotedUserId = json.optLong("quoted_user_id", -1);
        quotedUserName = json.optString("quoted_user_name", null);
    }

    public final long getId() {
        return id;
    }

    public final long getPostId() {
        return postId;
    }

    public final String getText() {
        return text;
    }

    public final long getTime() {
        return time;
    }

    public final long getUserId() {
        return userId;
    }

    public final String getUserName() {
        return userName;
    }

    public final long getRank() {
        return rank;
    }

    public final String getQuotedText() {
        return quotedText;
    }

    public final long getQuotedUserId() {
        return quotedUserId;
    }

    public final String getQuotedUserName() {
        return quotedUserName;
    }

    /**
     * The commented post, as the comment screen opens it (as ApiHelper.toPost: id is the author's
     * uid, authorId the post).
     */
    public final Post toPost() {
        Post post = new Post(quotedUserId, quotedUserName, quotedText, time);
        post.authorId = postId;
        return post;
    }

    public int kind() {
        // Class name, post, author and time together make the key. A new comment or like on the
        // same post gets its own key, and the same one received again gets the same key. Example:
        // "PendingPost:7:3:100".
        return (getClass().getSimpleName() + ":" + postId + ":" + userId + ":" + time).hashCode();
    }

    public String describe() {
        return super.describe() + " " + postId;
    }
}
