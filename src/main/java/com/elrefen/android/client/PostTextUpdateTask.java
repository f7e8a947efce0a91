/*
 * Sends the editor's "text" extra as a new wall post on the calling thread, then clears the input
 * field on the UI thread.
 */
package com.elrefen.android.client;

import android.content.Intent;

final class PostTextUpdateTask implements Runnable {
  final ProfileActivity activity;
  private final Intent intent;

  PostTextUpdateTask(ProfileActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public final void run() {
    activity.postToWall(intent.getStringExtra("text"));
    activity.runOnUiThread(new PostTextClearTask(this));
  }
}
