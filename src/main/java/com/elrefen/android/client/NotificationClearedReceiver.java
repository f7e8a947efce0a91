/*
 * Handles the notification-cleared broadcast that NotificationManagerHelper.init registers it for,
 * by emptying the helper's pending notification table; it ignores other actions.
 */
package com.elrefen.android.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NotificationClearedReceiver extends BroadcastReceiver {
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.elrefen.android.notification_cleared_intent"))
            if (NotificationManagerHelper.instance.notifications != null)
                // The user cleared the summary, so drop the pending entries
                NotificationManagerHelper.instance.notifications.clear();
    }
}
