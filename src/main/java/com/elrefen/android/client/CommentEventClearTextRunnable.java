/*
 * Empties the comment input field; it is posted to the UI thread because it changes a view.
 */
package com.elrefen.android.client;

final class CommentEventClearTextRunnable implements Runnable {
  final CommentEventTextRunnable parent;

  CommentEventClearTextRunnable(CommentEventTextRunnable parent) {
    this.parent = parent;
  }

  @Override
  public final void run() {
    parent.activity.commentField.setText("");
  }
}
