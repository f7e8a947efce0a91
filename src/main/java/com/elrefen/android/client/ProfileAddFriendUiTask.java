/*
 * Hides the friendship layout after ProfileAddFriendTask has called the service; GONE also frees
 * the layout's space.
 */
package com.elrefen.android.client;

import android.view.View;

final class ProfileAddFriendUiTask implements Runnable {
  final ProfileAddFriendTask task;

  ProfileAddFriendUiTask(ProfileAddFriendTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    task.activity.friendshipLayout.setVisibility(View.GONE);
  }
}
