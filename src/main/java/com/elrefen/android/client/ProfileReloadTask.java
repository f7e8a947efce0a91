package com.elrefen.android.client;

/**
 * Marks the albums loaded and no longer requested, then rebuilds the album list.
 */
final class ProfileReloadTask implements Runnable {
  final ProfileActivity activity;

  ProfileReloadTask(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    ProfileActivity.setAlbumsLoaded(activity);
    activity.albumsRequested = false;
    ProfileActivity.refreshHeader(activity);
  }
}
