/*
 * Loads profile data off the UI thread when the wall is not yet loaded, then posts
 * ProfileDataUiUpdater to refresh the presence icon. It loads the profile, checks friendship and
 * opens the tab chosen by tabIndex. For another user's profile, it also loads that user and reads
 * their online state into chatStatus.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class ProfileDataLoadTask implements Runnable {
  final ProfileActivity activity;

  ProfileDataLoadTask(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // When the wall is already loaded, all loading is skipped, but the UI update at the end still
    // runs.
    if (!activity.wallLoaded) {
      activity.loadProfile2();
      try {
        activity.inviteSent = activity.serviceBinder.isFriend(activity.profileUid);
        // Tab indexes are 0 for the wall, 1 for info and 2 for albums; any other value opens no
        // tab. Setting photosLoaded here later makes ProfileRefreshUiTask rebind the header.
        if (activity.tabIndex == 0) {
          activity.photosLoaded = true;
          ProfileActivity.openWallTab(activity);
        } else {
          if (activity.tabIndex == 2) {
            ProfileActivity.openAlbumsTab(activity);
          } else {
            if (activity.tabIndex == 1) {
              ProfileActivity.openInfoTab(activity);
            }
          }
        }
      } catch (RemoteException e) {
        // A failure here skips the remaining tab step, but the user load below still runs.
        Log.e("ProfileActivity", e.getMessage());
      }
      if (!activity.isOwnProfile) {
        try {
          activity.serviceBinder.loadUser(activity.profileUid);
        } catch (RemoteException e) {
          Log.e("ProfileActivity", e.getMessage());
        }
        try {
          // chatStatus is 1 for online, 0 for offline, and -1 when the check failed; the user's
          // own profile keeps its previous value.
          activity.chatStatus =
              activity.serviceBinder.isContactOnline(String.valueOf(activity.profileUid)) ? 1 : 0;
        } catch (RemoteException e) {
          Log.e("ProfileActivity", "Remote Exception", e);
          activity.chatStatus = -1;
        }
      }
    }
    activity.runOnUiThread(new ProfileDataUiUpdater(this));
  }
}
