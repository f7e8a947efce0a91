/*
 * Shows the like error string as a long toast over the photo comment screen.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class CommentPhotoLikeErrorRunnable implements Runnable {
  final CommentPhotoActivity2 activity;

  CommentPhotoLikeErrorRunnable(CommentPhotoActivity2 activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    Toast.makeText(activity, R.string.error_like, Toast.LENGTH_LONG).show();
  }
}
