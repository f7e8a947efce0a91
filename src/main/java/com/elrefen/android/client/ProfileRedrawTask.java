/*
 * Refreshes the profile's presence icon; this does the same work as ProfileDataUiUpdater but holds
 * the activity directly.
 */
package com.elrefen.android.client;

final class ProfileRedrawTask implements Runnable {
  final ProfileActivity activity;

  ProfileRedrawTask(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.updatePresenceIcon();
  }
}
