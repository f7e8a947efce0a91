/*
 * Reloads the wall from scratch. It clears local posts, requests page 0 with 10 posts, marks the
 * wall as requested and shows tab 0.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class ProfileFirstPageLoadTask implements Runnable {
  final ProfileActivity activity;

  ProfileFirstPageLoadTask(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    try {
      // Clearing first stops the new first page from being appended to old posts.
      activity.profile5.mWall.clear();
      activity.serviceBinder.loadWall(activity.profileUid, 0, 10);
      ProfileActivity.setWallRequested(activity);
      activity.showTab(0);
    } catch (RemoteException e) {
      // On a RemoteException the wall stays empty and the tab does not switch.
      Log.e("ProfileActivity", "Remote Exception", e);
    }
  }
}
