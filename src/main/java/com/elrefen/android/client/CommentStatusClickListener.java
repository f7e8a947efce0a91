/*
 * Opens the comment screen for a post reached from a notification. It records both the
 * OpenWallComment and OpenWallCommentLike labels, then starts CommentStatusActivity with the
 * post's id, its Post form, and the post's hash code under extra_notification_consumed.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.data.notification.EditablePost;

final class CommentStatusClickListener implements View.OnClickListener {
    
    final NotificationsActivity activity;
    private final EditablePost post;

    CommentStatusClickListener(NotificationsActivity activity, EditablePost post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public final void onClick(View v) {
        FlurryTracker.setUserId("Notification/OpenWallComment");
        FlurryTracker.setUserId("Notification/OpenWallCommentLike");
        Intent intent = new Intent(this.activity, CommentStatusActivity.class);
        // The post's id is sent under the "uid" key.
        intent.putExtra("uid", this.post.getId());
        intent.putExtra("post", this.post.toPost());
        intent.putExtra("extra_notification_consumed", this.post.hashCode());
        this.activity.startActivity(intent);
    }
}
