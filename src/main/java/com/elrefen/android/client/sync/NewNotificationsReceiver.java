/*
 * Receives the ordered broadcast that ElrefenPushReceiver sends for a push with a timestamp.
 * ElrefenSyncService holds one as a field and registers it for that action for its own lifetime.
 */
package com.elrefen.android.client.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for the push broadcast while ElrefenSyncService is started.
 */
final class NewNotificationsReceiver extends BroadcastReceiver {
    final ElrefenSyncService syncService;

    NewNotificationsReceiver(final ElrefenSyncService service) {
        syncService = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("ACTION_PUSH_RECEIVED_NEW_NOTIFICATIONS")) {
            intent.hasExtra("timestamp");
        }
    }
}
