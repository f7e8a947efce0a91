/*
 * Shows the wall error string as a long toast over the event comment screen.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class CommentEventErrorToastRunnable implements Runnable {
  final CommentEventActivity activity;

  CommentEventErrorToastRunnable(CommentEventActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    Toast.makeText(activity, R.string.toast_error_wall, Toast.LENGTH_LONG).show();
  }
}
