/*
 * Applies an unlike result. When liked is true, the photo is marked not liked, its count drops by
 * one, and a short toast (duration 0) appears. Otherwise a long error toast (duration 1) shows.
 * The like button is re-enabled on both paths.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class CommentPhotoLikeResultRunnable implements Runnable {
  final CommentPhotoActivity2 activity;

  private final boolean liked;

  CommentPhotoLikeResultRunnable(CommentPhotoActivity2 activity, boolean liked) {
    this.activity = activity;
    this.liked = liked;
  }

  @Override
  public final void run() {
    if(liked){
      activity.albumPhoto.liked = false;
      activity.albumPhoto.likeCount--;
      activity.updateLikeViews();
      Toast.makeText(activity.thisActivity, R.string.unlike, 0).show();
    }else{
      Toast.makeText(activity.thisActivity, R.string.error_like, 1).show();
    }
    activity.likeButton.setClickable(true);
  }
}
