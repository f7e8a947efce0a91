/*
 * Posts the editor's "text" extra as a comment, then clears the input field on the UI thread. The
 * clear is queued only after postComment returns.
 */
package com.elrefen.android.client;

import android.content.Intent;

final class CommentEventTextRunnable implements Runnable {
  final CommentEventActivity activity;
  private final Intent intent;

  CommentEventTextRunnable(CommentEventActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public final void run() {
    activity.postComment(intent.getStringExtra("text"));
    activity.runOnUiThread(new CommentEventClearTextRunnable(this));
  }
}
