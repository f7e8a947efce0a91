/*
 * Removes the shown profile from friends through the service binder, then hides the friendship
 * layout on the UI thread.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class ProfileRemoveFriendTask implements Runnable {
  final ProfileActivity activity;

  ProfileRemoveFriendTask(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    try {
      activity.serviceBinder.removeFriend(activity.profileUid);
    } catch (RemoteException e) {
      Log.e("ProfileActivity", "Remote Exception", e);
    }
    // This runs even after a RemoteException, so the layout is hidden whatever the call's result.
    activity.runOnUiThread(new ProfileRemoveFriendUiTask(this));
  }
}
