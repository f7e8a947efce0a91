/*
 * Opens a screen when a wall row is tapped. Status rows (kind 0) start CommentStatusActivity with
 * the adapter profile's uid, the post and the profile, and every other row starts ProfileActivity
 * for the post's id. Intents are built from the adapter's context and started from its activity.
 */
package com.elrefen.android.client.adapter;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.CommentStatusActivity;
import com.elrefen.android.client.ProfileActivity;
import com.elrefen.android.client.data.Post;

final class WallItemClickListener implements View.OnClickListener {
    final WallAdapter adapter;
    private final int listType;
    private final Post post;

    WallItemClickListener(WallAdapter adapter, int listType, Post post) {
        this.adapter = adapter;
        this.listType = listType;
        this.post = post;
    }

    public final void onClick(View view) {
        if (this.listType == 0) {
            Intent intent = new Intent(this.adapter.context, CommentStatusActivity.class);
            intent.putExtra("uid", this.adapter.profile.getUid());
            intent.putExtra("post", this.post);
            intent.putExtra("user", this.adapter.profile);
            this.adapter.activity.startActivity(intent);
            // Returning here stops status rows from also opening the profile screen.
            return;
        }
        Intent profileIntent = new Intent(this.adapter.context, ProfileActivity.class);
        profileIntent.putExtra("uid", this.post.id);
        this.adapter.activity.startActivity(profileIntent);
    }
}
