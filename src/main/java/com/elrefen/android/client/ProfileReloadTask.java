package com.elrefen.android.client;

/**
 * Shows the album tab, marks albums unfetched, then returns to the wall.
 */
final class ProfileReloadTask implements Runnable {
  final ProfileActivity activity;

  ProfileReloadTask(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.showAlbumTab();
    activity.albumsFetched = false;
    activity.showWallTab();
  }
}
