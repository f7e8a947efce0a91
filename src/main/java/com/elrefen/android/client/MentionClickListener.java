/*
 * Opens the comment screen for a draft post from a mention notification. It records both the
 * OpenWallComment and OpenWallCommentLike labels. CommentStatusActivity gets the draft's id, its
 * Post form, and the draft's hash code under extra_notification_consumed.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.data.notification.DraftPost;

final class MentionClickListener implements View.OnClickListener {
    
    final NotificationsActivity activity;
    private final DraftPost draft;

    MentionClickListener(NotificationsActivity activity, DraftPost draft) {
        this.activity = activity;
        this.draft = draft;
    }

    @Override
    public final void onClick(View v) {
        FlurryTracker.setUserId("Notification/OpenWallComment");
        FlurryTracker.setUserId("Notification/OpenWallCommentLike");
        Intent intent = new Intent(this.activity, CommentStatusActivity.class);
        intent.putExtra("uid", this.draft.getId());
        intent.putExtra("post", this.draft.toPost());
        intent.putExtra("extra_notification_consumed", this.draft.hashCode());
        this.activity.startActivity(intent);
    }
}
