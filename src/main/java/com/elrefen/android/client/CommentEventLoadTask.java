/*
 * Runs on the worker and chooses between a first load and a redraw. With no refresh pending and
 * comments not yet loaded, it empties the list, requests the first ten wall entries for the event
 * and sets moreRequested. A pending refresh is cleared, and disconnectService is called instead.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class CommentEventLoadTask implements Runnable {
  final CommentEventLoadRunnable parent;

  CommentEventLoadTask(CommentEventLoadRunnable parent) {
    this.parent = parent;
  }

  @Override
  public final void run() {
    try {
      // A pending refresh only redraws the comments. Already loaded comments are not fetched
      // again.
      if (!parent.activity.refreshPending) {
        if (!parent.activity.commentsLoaded) {
          parent.activity.comments.clear();
          parent.activity.homeService.loadEventWall(parent.activity.eventId, 0, 10);
          parent.activity.moreRequested = true;
        }
      } else {
        parent.activity.refreshPending = false;
        parent.activity.disconnectService();
      }
    } catch (RemoteException e) {
      Log.d("CommentEventActivity", "ERROR: " + e);
    }
  }
}
