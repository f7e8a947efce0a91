/*
 * Sends a friend request for the shown profile through the service binder, then hides the
 * friendship layout on the UI thread.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class ProfileAddFriendTask implements Runnable {
  final ProfileActivity activity;

  ProfileAddFriendTask(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    try {
      activity.serviceBinder.addFriend(activity.profileUid);
    } catch (RemoteException e) {
      Log.e("ProfileActivity", "Remote Exception", e);
    }
    // This runs even after a RemoteException, so the layout is hidden whether or not the call
    // succeeded.
    activity.runOnUiThread(new ProfileAddFriendUiTask(this));
  }
}
