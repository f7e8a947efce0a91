/*
 * Reports an invite's outcome on the UI thread with a long toast, then refreshes the invite area.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class InviteResultTask implements Runnable {
  final ProfileActivity activity;
  private final boolean success;

  InviteResultTask(ProfileActivity activity, boolean success) {
    this.activity = activity;
    this.success = success;
  }

  @Override
  public final void run() {
    if (success) {
      // canAddFriends is cleared first so that updateInviteVisibility below sees the sent invite.
      activity.profile5.setCanAddFriends(false);
      // A duration of 1 equals Toast.LENGTH_LONG.
      Toast.makeText(activity.self, R.string.invite_sent, 1).show();
    } else {
      Toast.makeText(activity.self, R.string.error_invite_sent, 1).show();
    }
    activity.updateInviteVisibility();
  }
}
