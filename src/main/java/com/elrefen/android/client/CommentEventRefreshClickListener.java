/*
 * On a tap, requests the next five comments for the event from the home service.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;
import android.view.View;

final class CommentEventRefreshClickListener implements View.OnClickListener {
  final CommentEventActivity activity;

  CommentEventRefreshClickListener(CommentEventActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    try {
      // Disabling the footer first blocks repeat taps while this request is pending.
      activity.countView.setClickable(false);
      // This is a page index, not an item offset: 10 loaded comments give offset 2.
      int offset = activity.comments.size() / 5;
      activity.homeService.loadEventWall(activity.eventId, offset, 5);
    } catch (RemoteException e) {
      Log.e("CommentEventActivity", "", e);
      e.printStackTrace();
    }
  }
}
