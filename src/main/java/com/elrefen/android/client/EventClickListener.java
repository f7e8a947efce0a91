/*
 * Opens the event named by a notification. The pair key's domain is sent as event_id,
 * event_from_notification is set to true, and the key's hash code is sent under
 * extra_notification_consumed.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.data.notification.PairKey;

final class EventClickListener implements View.OnClickListener {
    
    final NotificationsActivity activity;
    private final PairKey pairKey;

    EventClickListener(NotificationsActivity activity, PairKey pairKey) {
        this.activity = activity;
        this.pairKey = pairKey;
    }

    @Override
    public final void onClick(View v) {
        FlurryTracker.setUserId("Notification/OpenEvent");
        Intent i = new Intent(this.activity, EventActivity.class);
        i.putExtra("event_id", pairKey.getDomain());
        i.putExtra("event_from_notification", true);
        i.putExtra("extra_notification_consumed", pairKey.hashCode());
        this.activity.startActivity(i);
    }
}
