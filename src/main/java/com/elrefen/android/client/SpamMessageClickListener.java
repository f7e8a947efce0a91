/*
 * Opens the message threads screen on the others view from a notification. modeSelected is 2, the
 * mode the others tab uses, and the tally's hash code goes under extra_notification_consumed.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.data.notification.Tally;

final class SpamMessageClickListener implements View.OnClickListener {
    
    final NotificationsActivity activity;
    private final Tally tally;

    SpamMessageClickListener(NotificationsActivity activity, Tally tally) {
        this.activity = activity;
        this.tally = tally;
    }

    @Override
    public final void onClick(View v) {
        FlurryTracker.setUserId("Notification/OpenSpanMessage");
        Intent intent = new Intent(this.activity, MessagesThreadsActivity.class);
        intent.putExtra("modeSelected", 2);
        intent.putExtra("extra_notification_consumed", tally.hashCode());
        this.activity.startActivity(intent);
    }
}
