/*
 * Opens the content editor for writing a wall post. It passes the activity, the fixed values 11
 * and 51, and the post title and chat-box hint strings.
 */
package com.elrefen.android.client;

import android.view.View;

final class PostClickListener implements View.OnClickListener {
  final ProfileActivity activity;

  PostClickListener(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.openContentEditor(activity.self, 11, 51, R.string.content_title_post,
        R.string.hint_chatbox);
  }
}
