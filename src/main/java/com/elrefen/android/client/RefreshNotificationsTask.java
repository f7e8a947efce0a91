package com.elrefen.android.client;

final class RefreshNotificationsTask implements Runnable {

    public final void run() {
        // Show the summary while notifications are pending, otherwise remove it
        if (!NotificationManagerHelper.instance.notifications.isEmpty()) {
            NotificationManagerHelper.showNotificationsSummary();
        } else {
            NotificationManagerHelper.instance.notificationManager.cancel(500);
        }
    }
}
