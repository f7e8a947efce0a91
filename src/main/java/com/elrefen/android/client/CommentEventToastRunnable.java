/*
 * Shows the wall error string as a long toast on the comment screen, the same text as
 * CommentEventErrorToastRunnable.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class CommentEventToastRunnable implements Runnable {
  final CommentEventActivity activity;

  CommentEventToastRunnable(CommentEventActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    Toast.makeText(activity, R.string.toast_error_wall, Toast.LENGTH_LONG).show();
  }
}
