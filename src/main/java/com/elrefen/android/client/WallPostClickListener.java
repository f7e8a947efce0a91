/*
 * Opens the signed-in user's own profile from a wall post notification. The uid comes from the
 * session profile, not the key; the key only supplies its hash code under
 * extra_notification_consumed.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.data.notification.CounterKey;

final class WallPostClickListener implements View.OnClickListener {
    
    final NotificationsActivity activity;
    private final CounterKey key;

    WallPostClickListener(NotificationsActivity activity, CounterKey key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void onClick(View v) {
        FlurryTracker.setUserId("Notification/OpenWallPost");
        Intent intent = new Intent(this.activity, ProfileActivity.class);
        intent.putExtra("uid", ElrefenSession.getProfile().getUid());
        intent.putExtra("extra_notification_consumed", this.key.hashCode());
        this.activity.startActivity(intent);
    }
}
