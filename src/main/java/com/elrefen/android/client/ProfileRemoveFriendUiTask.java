/*
 * Hides the friendship layout on the UI thread once ProfileRemoveFriendTask has called the
 * service.
 */
package com.elrefen.android.client;

import android.view.View;

final class ProfileRemoveFriendUiTask implements Runnable {
  final ProfileRemoveFriendTask task;

  ProfileRemoveFriendUiTask(ProfileRemoveFriendTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    task.activity.friendshipLayout.setVisibility(View.GONE);
  }
}
