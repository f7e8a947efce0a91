/*
 * Shows the album list on the UI thread. It either refreshes the existing adapters or builds a
 * composite adapter from the header, an optional tagged-photo gallery and an album adapter. It
 * shares infoAdapter with ProfilePostListUpdater, and ProfileLoadingHider nulls photoAdapter to
 * force the rebuild path.
 */
package com.elrefen.android.client;

import android.view.View;

import com.listutils.merge.adapter.CompositeListAdapter;

final class ProfileFriendListUpdater implements Runnable {
  final ProfileActivity activity;

  ProfileFriendListUpdater(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.loadingBar.setVisibility(View.GONE);
    activity.albumsList.setVisibility(View.VISIBLE);
    // Both adapters must exist to refresh in place; if either is null, the whole composite is
    // rebuilt.
    if ((activity.photoAdapter != null) && (activity.infoAdapter != null)) {
      ProfileActivity.updateAlbumCount(activity, activity.loadedProfile.isAlbumsComplete());
      activity.photoAdapter.notifyDataSetChanged();
    } else {
      activity.photoAdapter =
          new com.elrefen.android.client.adapter.AlbumListAdapter(activity.self, activity.profileUid,
              activity.loadedProfile.albums);
      activity.infoAdapter = new CompositeListAdapter();
      activity.infoAdapter.addView(activity.headerView);
      // The order of the add calls sets the row order: header, then gallery, then albums.
      if (ProfileActivity.showTaggedPhotos(activity)) {
        activity.infoAdapter.addView(activity.taggedGallery);
      }
      activity.infoAdapter.addAdapter(activity.photoAdapter);
      ProfileActivity.updateAlbumCount(activity, activity.loadedProfile.isAlbumsComplete());
      // The footer check stops repeated rebuilds from adding the count view twice.
      if (activity.albumsList.getFooterViewsCount() == 0) {
        activity.albumsList.addFooterView(activity.albumCountView);
      }
      // The adapter is set last, so the list sees it fully assembled.
      activity.albumsList.setAdapter(activity.infoAdapter);
    }
  }
}
