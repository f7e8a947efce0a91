/*
 * Opens the comment screen for a post from a like notification after recording the
 * OpenWallCommentLike label. CommentStatusActivity gets the pending post's id under "uid" and its
 * Post form under "post". The post's hash code goes under extra_notification_consumed.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.data.notification.PendingPost;

final class LikeCommentStatusClickListener implements View.OnClickListener {
    
    final NotificationsActivity activity;
    private final PendingPost post;

    LikeCommentStatusClickListener(NotificationsActivity activity, PendingPost post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public final void onClick(View v) {
        FlurryTracker.setUserId("Notification/OpenWallCommentLike");
        Intent intent = new Intent(this.activity, CommentStatusActivity.class);
        intent.putExtra("uid", this.post.getId());
        intent.putExtra("post", this.post.toPost());
        intent.putExtra("extra_notification_consumed", this.post.hashCode());
        this.activity.startActivity(intent);
    }
}
