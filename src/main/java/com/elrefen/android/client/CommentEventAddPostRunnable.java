/*
 * Inserts a new post at index 0, the top of the event's comment list, and then calls
 * disconnectService on the activity.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.data.Post;

final class CommentEventAddPostRunnable implements Runnable {
  final CommentEventActivity activity;

  private final Post post;

  CommentEventAddPostRunnable(CommentEventActivity activity, Post post) {
    this.activity = activity;
    this.post = post;
  }

  @Override
  public final void run() {
    activity.comments.add(0, post);
    activity.disconnectService();
  }
}
