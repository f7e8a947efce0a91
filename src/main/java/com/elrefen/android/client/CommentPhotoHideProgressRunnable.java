/*
 * Swaps the progress view for the content view once loading is false, and in every case sends
 * message 50 to the UI handler.
 */
package com.elrefen.android.client;

import android.view.View;

final class CommentPhotoHideProgressRunnable implements Runnable {
  final CommentPhotoActivity2 activity;

  CommentPhotoHideProgressRunnable(CommentPhotoActivity2 activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    if (!activity.loading) {
      activity.contentView.setVisibility(View.VISIBLE);
      activity.progressView.setVisibility(View.GONE);
    }
    activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(50));
  }
}
