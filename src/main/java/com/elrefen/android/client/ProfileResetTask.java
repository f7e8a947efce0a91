/*
 * Resets the wall to an empty, incomplete state where posting is not allowed, and shows the
 * loading bar. Nulling wallAdapter makes the next ProfilePostListUpdater run build a new adapter.
 */
package com.elrefen.android.client;

import android.view.View;

final class ProfileResetTask implements Runnable {
  final ProfileActivity activity;

  ProfileResetTask(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.profile5.mWall.clear();
    activity.profile5.setCanPost(false);
    activity.profile5.setWallComplete(false);
    activity.wallAdapter = null;

    activity.wallList.setVisibility(View.GONE);
    activity.loadingBar.setVisibility(View.VISIBLE);
  }
}
