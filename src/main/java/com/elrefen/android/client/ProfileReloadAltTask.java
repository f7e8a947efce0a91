/*
 * Marks albums as loaded and no longer requested, then refreshes the header; the flags are set
 * first so the refresh sees them.
 */
package com.elrefen.android.client;

final class ProfileReloadAltTask implements Runnable {
  final ProfileActivity activity;

  ProfileReloadAltTask(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    ProfileActivity.setAlbumsLoaded(activity);
    activity.albumsRequested = false;
    ProfileActivity.refreshHeader(activity);
  }
}
