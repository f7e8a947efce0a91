package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

/**
 * Asks the service to reload the notifications from a job; a remote failure is only logged.
 */
final class ReloadRunnable implements Runnable {
    
    final NotificationsActivity activity;

    ReloadRunnable(NotificationsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        try {
            this.activity.serviceBinder.reloadNotifications();
        } catch (RemoteException e) {
            Log.e(NotificationsActivity.TAG, e.getMessage());
        }
    }
}
