/*
 * Draws the comment list and hides the loading bar. The first run builds the adapter, adds the
 * header and footer, attaches the adapter and shows the list. Later runs only update the count
 * footer and notify the adapter.
 */
package com.elrefen.android.client;

import android.view.View;

import com.elrefen.android.client.adapter.WallPostAdapter;

final class CommentEventRenderRunnable implements Runnable {
  final CommentEventActivity activity;

  CommentEventRenderRunnable(CommentEventActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.loadingBar.setVisibility(View.GONE);
    if (activity.commentAdapter == null) {
      activity.commentAdapter = new WallPostAdapter(activity, activity.comments, null);
      activity.showCommentCount(activity.hasMoreComments);
      // Header and footer are added before setAdapter, which older platform versions require for
      // addHeaderView.
      activity.commentList.addHeaderView(activity.addCommentView);
      activity.commentList.addFooterView(activity.countView);
      activity.commentList.setAdapter(activity.commentAdapter);
      activity.commentList.setVisibility(View.VISIBLE);
    } else {
      activity.showCommentCount(activity.hasMoreComments);
      activity.commentAdapter.notifyDataSetChanged();
    }
  }
}
