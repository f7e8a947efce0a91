/*
 * Asks the service to reload the profile, marks the info as requested and shows tab 1, the info
 * tab. A RemoteException skips both steps after the call.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class ProfileRefreshTask implements Runnable {
  final ProfileActivity activity;

  ProfileRefreshTask(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    try {
      activity.serviceBinder.loadProfile(activity.profileUid);
      ProfileActivity.setInfoRequested(activity);
      activity.showTab(1);
    } catch (RemoteException e) {
      Log.e("ProfileActivity", "Remote Exception", e);
    }
  }
}
