/*
 * Shows the wall list on the UI thread. It either refreshes the existing adapters or builds a
 * composite of the header, an optional comment header and a WallAdapter over profile5.mWall. It
 * shares infoAdapter with ProfileFriendListUpdater, and ProfileResetTask nulls wallAdapter to
 * force the rebuild path.
 */
package com.elrefen.android.client;

import android.view.View;

import com.listutils.merge.adapter.CompositeListAdapter;
import com.elrefen.android.client.adapter.WallAdapter;

final class ProfilePostListUpdater implements Runnable {
  final ProfileActivity activity;
  /**
   * Adds the comment header view, but only when the composite is rebuilt.
   */
  private final boolean withHeader;
  /**
   * Passed through to updateCommentsCount on both paths.
   */
  private final boolean reload;

  ProfilePostListUpdater(ProfileActivity activity, boolean withHeader, boolean reload) {
    this.activity = activity;
    this.withHeader = withHeader;
    this.reload = reload;
  }

  @Override
  public final void run() {
    if ((activity.wallAdapter != null) && (activity.infoAdapter != null)) {
      ProfileActivity.updateCommentsCount(activity, reload);
      activity.wallAdapter.notifyDataSetChanged();
    } else {
      activity.wallAdapter =
          new WallAdapter(activity.self, activity, activity.profile5, activity.profile5.mWall);
      activity.infoAdapter = new CompositeListAdapter();
      activity.infoAdapter.addView(activity.headerView);
      if (withHeader) {
        activity.infoAdapter.addHeaderView(activity.commentHeaderView);
      }
      activity.infoAdapter.addAdapter(activity.wallAdapter);
      ProfileActivity.updateCommentsCount(activity, reload);
      // Stops the count footer from being added twice on rebuilds.
      if (activity.wallList.getFooterViewsCount() == 0) {
        activity.wallList.addFooterView(activity.commentsCountView);
      }
      activity.wallList.setAdapter(activity.infoAdapter);
    }
    // Both paths end by hiding the loading bar and showing the list.
    activity.loadingBar.setVisibility(View.GONE);
    activity.wallList.setVisibility(View.VISIBLE);
  }
}
