/*
 * Prepares the friend-request banner in the profile header. It fills the banner text according to
 * the profile's sex, wires the ignore and accept buttons to their listeners, and then shows the
 * banner layout.
 */
package com.elrefen.android.client;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class FriendRequestSetupTask implements Runnable {
  final ProfileActivity activity;

  FriendRequestSetupTask(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    ProfileActivity.setFriendshipHidden(activity);
    Button ignoreBtn = (Button) activity.headerView.findViewById(R.id.bt_ignore);
    Button acceptBtn = (Button) activity.headerView.findViewById(R.id.bt_accept);
    TextView friendRequestText = (TextView) activity.headerView.findViewById(R.id.tv_friend_request);
    friendRequestText
        .setText(activity.resources
            .getString(activity.profile5.isSex() ? R.string.profile_friendreq_text_male
                : R.string.profile_friendreq_text_female));
    // Each listener keeps this task so it can reach the activity and its profileUid.
    ignoreBtn.setOnClickListener(new IgnoreButtonClickListener(this));
    acceptBtn.setOnClickListener(new AcceptButtonClickListener(this));
    // The layout is shown only after the text and both listeners are in place.
    activity.friendshipLayout.setVisibility(View.VISIBLE);
  }
}
