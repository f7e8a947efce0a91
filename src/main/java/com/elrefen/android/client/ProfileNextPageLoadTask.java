/*
 * Requests the first 10 albums, marks them as requested and shows tab 2, the albums tab. On a
 * RemoteException neither the flag nor the tab changes.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class ProfileNextPageLoadTask implements Runnable {
  final ProfileActivity activity;

  ProfileNextPageLoadTask(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    try {
      activity.serviceBinder.loadAlbums(activity.profileUid, 0, 10);
      activity.albumsRequested = true;
      activity.showTab(2);
    } catch (RemoteException e) {
      Log.e("ProfileActivity", "Remote Exception", e);
    }
  }
}
