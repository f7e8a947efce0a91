/*
 * Handles a tap on a friend request's ignore button by clearing that request's notification, then
 * switching the profile screen to the wall tab.
 */
package com.elrefen.android.client;

import android.view.View;

final class IgnoreButtonClickListener implements View.OnClickListener {
  final FriendRequestSetupTask task;

  IgnoreButtonClickListener(FriendRequestSetupTask task) {
    this.task = task;
  }

  @Override
  public final void onClick(View v) {
    // Uses the same notification id as the accept path: profileUid narrowed to int.
    NotificationManagerHelper.getInstance().cancelNotification((int) task.activity.profileUid);
    task.activity.showWallTab();
  }
}
