/*
 * A long press opens the same content editor as a tap.
 */
package com.elrefen.android.client;

import android.view.View;

final class CommentPhotoPostLongClickListener implements View.OnLongClickListener {
  final CommentPhotoActivity2 activity;

  CommentPhotoPostLongClickListener(CommentPhotoActivity2 activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onLongClick(View v) {
    activity.openContentEditor(activity, 14, 52, R.string.content_title_post, R.string.hint_chatbox);
    // Returning false leaves the long press unconsumed, so the click listener may also run on
    // release.
    return false;
  }
}
