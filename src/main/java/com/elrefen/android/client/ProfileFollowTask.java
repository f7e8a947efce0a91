/*
 * Requests the first page of 10 albums for the profile and marks albums as requested. A
 * RemoteException only logs and leaves the flag unchanged.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class ProfileFollowTask implements Runnable {
  final ProfileActivity activity;

  ProfileFollowTask(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    try {
      activity.serviceBinder.loadAlbums(activity.profileUid, 0, 10);
      activity.albumsRequested = true;
    } catch (RemoteException e) {
      Log.e("ProfileActivity", "Remote Exception", e);
    }
  }
}
