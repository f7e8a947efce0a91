/*
 * Handles a tap on a friend request's accept button by clearing that request's notification, then
 * switching the profile screen to the album tab.
 */
package com.elrefen.android.client;

import android.view.View;

final class AcceptButtonClickListener implements View.OnClickListener {
  final FriendRequestSetupTask task;

  AcceptButtonClickListener(FriendRequestSetupTask task) {
    this.task = task;
  }

  @Override
  public final void onClick(View v) {
    // The (int) cast keeps the low 32 bits of the long uid for the notification id.
    NotificationManagerHelper.getInstance().cancelNotification((int) task.activity.profileUid);
    task.activity.showAlbumTab();
  }
}
