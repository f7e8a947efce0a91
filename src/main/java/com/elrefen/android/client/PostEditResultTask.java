/*
 * Handles the content editor's result when a post is edited.
 */
package com.elrefen.android.client;

import android.content.Intent;

import com.elrefen.android.client.data.Post;

final class PostEditResultTask implements Runnable {
  final ProfileActivity activity;
  private final Intent intent;

  PostEditResultTask(ProfileActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public final void run() {
    String text = intent.getStringExtra("text");
    activity.pendingPost = (Post) intent.getParcelableExtra("contenteditoractivity_extra_post");
    // -1 is the default when the editor sent no position.
    activity.unreadCount =
        intent.getIntExtra("contenteditoractivity_extra_post_pos", -1);
    // The pending post and position are stored even when nothing is sent. The post is sent only
    // when the text is non-empty and both the post and a valid position are present.
    if (!text.equals("") && activity.pendingPost != null
        && activity.unreadCount != -1) {
      activity.sendWallPost(activity.pendingPost, text);
      // Sending runs on the calling thread; only clearing the field goes to the UI thread.
      activity.runOnUiThread(new PostEditClearTask(this));
    }
  }
}
