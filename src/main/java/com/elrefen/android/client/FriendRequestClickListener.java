/*
 * Opens a profile from a friend request notification after recording the OpenAddFriend label. The
 * entry's hash code is sent under extra_notification_consumed.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.data.notification.TimedEntry;

final class FriendRequestClickListener implements View.OnClickListener {
    
    final NotificationsActivity activity;
    private final TimedEntry entry;

    FriendRequestClickListener(NotificationsActivity activity, TimedEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        FlurryTracker.setUserId("Notification/OpenAddFriend");
        Intent intent = new Intent(this.activity, ProfileActivity.class);
        // The value sent as the profile "uid" is the entry's timestamp getter.
        intent.putExtra("uid", entry.getTimestamp());
        intent.putExtra("extra_notification_consumed", entry.hashCode());
        this.activity.startActivity(intent);
    }
}
