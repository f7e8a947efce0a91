/*
 * Disconnects the profile activity from its service when the attached view is tapped.
 */
package com.elrefen.android.client;

import android.view.View;

final class ProfileActionClickListener implements View.OnClickListener {
  final ProfileActivity activity;

  ProfileActionClickListener(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.disconnectService();
  }
}
