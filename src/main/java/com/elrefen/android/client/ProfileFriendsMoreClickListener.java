/*
 * Loads the next album page of 5 when the album count footer is tapped.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;
import android.view.View;

final class ProfileFriendsMoreClickListener implements View.OnClickListener {
  final ProfileActivity activity;

  ProfileFriendsMoreClickListener(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    try {
      // The footer is disabled before the request, so further taps on it send no duplicate
      // request.
      activity.albumCountView.setClickable(false);
      // The page index comes from the loaded count; for example, 12 albums give 12 / 5 = 2 by
      // integer division.
      int currPage = activity.loadedProfile.albums.size() / 5;
      activity.serviceBinder.loadAlbums(activity.profileUid, currPage, 5);
    } catch (RemoteException e) {
      Log.e("ProfileActivity", "", e);
      e.printStackTrace();
    }
  }
}
