/*
 * Opens the message threads screen from a private message notification after recording a label.
 * The only extra is the slot's hash code under extra_notification_consumed; no thread id or mode
 * is sent.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.data.notification.Slot;

final class MessageClickListener implements View.OnClickListener {
    
    final NotificationsActivity activity;
    private final Slot slot;

    MessageClickListener(NotificationsActivity activity, Slot slot) {
        this.activity = activity;
        this.slot = slot;
    }

    @Override
    public final void onClick(View v) {
        FlurryTracker.setUserId("Notification/OpenPrivateMessage");
        Intent intent = new Intent(this.activity, MessagesThreadsActivity.class);
        intent.putExtra("extra_notification_consumed", this.slot.hashCode());
        this.activity.startActivity(intent);
    }
}
