/*
 * Shows the wall error message as a long toast (duration 1 is Toast.LENGTH_LONG), using the
 * activity as context.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class ProfileErrorToastTask implements Runnable {
  final ProfileActivity activity;

  ProfileErrorToastTask(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    Toast.makeText(activity, R.string.toast_error_wall, 1).show();
  }
}
