/*
 * Sets up the invite button in the profile header. It picks the button's label according to the
 * profile's sex, attaches InviteButtonClickListener, and then makes the invite layout visible.
 */
package com.elrefen.android.client;

import android.view.View;
import android.widget.Button;

final class InviteButtonSetupTask implements Runnable {
  final ProfileActivity activity;

  InviteButtonSetupTask(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    ProfileActivity.setInviteHidden(activity);
    Button b = (Button) activity.headerView.findViewById(R.id.bt_invite_friend);
    // isSex() true picks the male label; false picks the female one.
    b.setText(activity.profile5.isSex() ? activity.resources
        .getString(R.string.Invite_friend_male) : activity.resources
        .getString(R.string.Invite_friend_female));
    b.setOnClickListener(new InviteButtonClickListener(this));
    // The layout is shown only after the label and listener are in place.
    activity.inviteLayout.setVisibility(View.VISIBLE);
  }
}
