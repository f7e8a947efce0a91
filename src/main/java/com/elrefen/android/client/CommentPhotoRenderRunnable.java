/*
 * Redraws the photo's comment list from its adapter data and then updates the shown comment count.
 */
package com.elrefen.android.client;

final class CommentPhotoRenderRunnable implements Runnable {
  final CommentPhotoActivity2 activity;

  CommentPhotoRenderRunnable(CommentPhotoActivity2 activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.commentsAdapter.notifyDataSetChanged();
    activity.updateCommentCount();
  }
}
