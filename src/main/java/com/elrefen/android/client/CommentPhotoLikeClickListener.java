/*
 * Toggles the like on the current photo through the service binder, choosing unlike or like from
 * albumPhoto.liked.
 */
package com.elrefen.android.client;

import android.util.Log;
import android.view.View;

final class CommentPhotoLikeClickListener implements View.OnClickListener {
  final CommentPhotoActivity2 activity;

  CommentPhotoLikeClickListener(CommentPhotoActivity2 activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    try {
      // Disabled first so repeated taps send no second request. photoId must parse as a long; a
      // failure is caught and only logged.
      activity.likeButton.setClickable(false);
      if (activity.albumPhoto.liked) {
        activity.serviceBinder.unlikePhoto(Long.parseLong(activity.photoId));
      } else {
        activity.serviceBinder.likePhoto(Long.parseLong(activity.photoId));
      }
      activity.runOnUiThread(new LikeStateRefresher(this));
    } catch (Exception e) {
      Log.e("TTI/aProfile", "error ", e);
    }
  }
}
