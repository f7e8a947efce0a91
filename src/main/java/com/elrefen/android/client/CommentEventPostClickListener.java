/*
 * On a tap, opens the content editor with the post title and chat-box hint strings, passing the
 * values 12 and 60 through unchanged.
 */
package com.elrefen.android.client;

import android.view.View;

final class CommentEventPostClickListener implements View.OnClickListener {
  final CommentEventActivity activity;

  CommentEventPostClickListener(CommentEventActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.openContentEditor(activity, 12, 60, R.string.content_title_post, R.string.hint_chatbox);
  }
}
