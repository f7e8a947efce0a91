/*
 * Rebuilds the info list on the UI thread. When needsRefresh or photosLoaded is set, it first
 * adopts loadedProfile as profile5, rebinds the header, updates the friendship and invite areas,
 * and opens the composer if a reply is pending.
 */
package com.elrefen.android.client;

import android.view.View;

final class ProfileRefreshUiTask implements Runnable {
  final ProfileActivity activity;

  ProfileRefreshUiTask(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    if ((!activity.needsRefresh) && (!activity.photosLoaded)) {
      activity.buildInfoList();
    } else {
      // Cleared here, so a photosLoaded value set by ProfileDataLoadTask triggers only one full
      // rebind.
      activity.photosLoaded = false;
      // Adopted before bindHeader so that the header shows the new data.
      activity.profile5 = activity.loadedProfile;
      ProfileActivity.bindHeader(activity);
      activity.buildInfoList();
      activity.updateFriendshipVisibility();
      activity.updateInviteVisibility();
      if (activity.replyPending) {
        activity.openMessageComposer();
      }
    }
    activity.loadingBar.setVisibility(View.GONE);
  }
}
