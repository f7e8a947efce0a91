/*
 * Shows the wall error message as a long toast using the base context, whereas
 * ProfileErrorToastTask uses the activity.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class ProfileWallErrorToastTask implements Runnable {
  final ProfileActivity activity;

  ProfileWallErrorToastTask(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    Toast.makeText(activity.getBaseContext(), R.string.toast_error_wall,
        Toast.LENGTH_LONG).show();
  }
}
