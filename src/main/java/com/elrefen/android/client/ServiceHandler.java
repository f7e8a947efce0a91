/*
 * Handles numeric message codes sent by the service on the looper of the thread that builds it,
 * and turns them into calls on ElrefenService, NotificationManagerHelper and ElrefenSession. Codes
 * other than 1, 3, 4, 6, 7, 8 and 9 are ignored.
 */
package com.elrefen.android.client;

import android.os.Handler;
import android.os.Message;

import com.elrefen.android.client.chat.log.ChatLog;

final class ServiceHandler extends Handler {
    final ElrefenService service;

    ServiceHandler(final ElrefenService paramElrefenService) {
        super();
        this.service = paramElrefenService;
    }

    public final void handleMessage(final Message paramMessage) {
        switch (paramMessage.what) {
            default:
                break;
            // There is no return here, so after logging, control falls into case 3 and also stops
            // the service; ServiceApiImpl.stopLater posts code 3.
            case 1:
                ChatLog.error("ElrefenService", "Stopping server due to inactivity!");
            case 3:
                this.service.stopSelf();
                return;
            case 4:
                this.service.reschedulePeriodicTask();
                return;
            case 6:
                NotificationManagerHelper.showStickyNotification();
                return;
            case 7:
                NotificationManagerHelper.cancelStickyCheck();
                return;
            case 8:
                ChatLog.debug("ElrefenService", "Push - Received in Window - Request delay completed " + paramMessage.obj);
                if (paramMessage.obj != null) {
                    // obj must be a Long, and the sync timestamp becomes that value plus 60, so
                    // 1000 gives 1060. A null obj keeps the old timestamp, and the refresh runs
                    // either way.
                    ElrefenSession.setSyncTimestamp(60L + (Long) paramMessage.obj);
                }
                this.service.apiHelper.refreshNewFriendRequests();
                return;
            case 9:
                this.service.resetAfterLogout();
                return;
        }
    }
}
