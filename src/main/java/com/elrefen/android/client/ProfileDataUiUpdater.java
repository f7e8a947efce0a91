/*
 * Refreshes the presence icon on the UI thread once ProfileDataLoadTask has set chatStatus.
 */
package com.elrefen.android.client;

final class ProfileDataUiUpdater implements Runnable {
  final ProfileDataLoadTask task;

  ProfileDataUiUpdater(ProfileDataLoadTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    task.activity.updatePresenceIcon();
  }
}
