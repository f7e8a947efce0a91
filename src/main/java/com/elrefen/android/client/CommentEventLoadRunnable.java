/*
 * Queues a CommentEventLoadTask on the activity's worker instead of running the load here.
 */
package com.elrefen.android.client;

final class CommentEventLoadRunnable implements Runnable {
  final CommentEventActivity activity;

  CommentEventLoadRunnable(CommentEventActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.worker.enqueue(new CommentEventLoadTask(this));
  }
}
