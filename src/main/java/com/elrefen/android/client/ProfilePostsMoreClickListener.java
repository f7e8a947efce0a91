/*
 * Loads the next wall page of 5 when the comments count footer is tapped.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;
import android.view.View;

final class ProfilePostsMoreClickListener implements View.OnClickListener {
  final ProfileActivity activity;

  ProfilePostsMoreClickListener(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    try {
      // The footer is disabled first, so further taps send no duplicate request.
      activity.commentsCountView.setClickable(false);
      // For example, 10 loaded posts give page 10 / 5 = 2.
      int currPage = activity.profile5.mWall.size() / 5;
      // The post text field stops taking focus before the page is requested.
      activity.postText.setFocusable(false);
      activity.serviceBinder.loadWall(activity.profileUid, currPage, 5);
    } catch (RemoteException e) {
      Log.e("ProfileActivity", "", e);
      e.printStackTrace();
    }
  }
}
