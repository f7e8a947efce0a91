/*
 * On a tap, opens the content editor for a photo comment with the post title and chat-box hint,
 * passing 14 and 52 through unchanged.
 */
package com.elrefen.android.client;

import android.view.View;

final class CommentPhotoPostClickListener implements View.OnClickListener {
  final CommentPhotoActivity2 activity;

  CommentPhotoPostClickListener(CommentPhotoActivity2 activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.openContentEditor(activity, 14, 52, R.string.content_title_post, R.string.hint_chatbox);
  }
}
