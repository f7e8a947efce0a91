/*
 * Swaps the album list for the loading bar and drops photoAdapter, so ProfileFriendListUpdater
 * builds a fresh adapter next time.
 */
package com.elrefen.android.client;

import android.view.View;

final class ProfileLoadingHider implements Runnable {
  final ProfileActivity activity;

  ProfileLoadingHider(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.photoAdapter = null;
    activity.albumsList.setVisibility(View.GONE);
    activity.loadingBar.setVisibility(View.VISIBLE);
  }
}
