/*
 * On a tap, asks the photo comment activity to reload its comments through refreshComments.
 */
package com.elrefen.android.client;

import android.view.View;

final class CommentPhotoRefreshClickListener implements View.OnClickListener {
  final CommentPhotoActivity2 activity;

  CommentPhotoRefreshClickListener(CommentPhotoActivity2 activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.refreshComments();
  }
}
