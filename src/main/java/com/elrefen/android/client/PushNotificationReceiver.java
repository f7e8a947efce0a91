/*
 * Forwards push broadcasts that announce new notifications to the service. When the action matches
 * and a timestamp extra is present, it parses the string as a long and passes it to
 * handlePushReceived. Otherwise it only logs the intent.
 */
package com.elrefen.android.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrefen.android.client.chat.log.ChatLog;

final class PushNotificationReceiver extends BroadcastReceiver {

    private final ElrefenService service;

    PushNotificationReceiver(ElrefenService service) {
        this.service = service;
    }

    public final void onReceive(Context context, Intent intent) {
        ChatLog.debug("ElrefenService", "Push listener onReceive" + intent);
        if (intent.getAction().equals("ACTION_PUSH_RECEIVED_NEW_NOTIFICATIONS")) {
            if (intent.hasExtra("timestamp")) {
                service.handlePushReceived(Long.valueOf(intent.getStringExtra("timestamp")).longValue());
            }
        }
    }
}
