package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

/**
 * Asks the service to reload the notifications; a remote failure is only logged.
 */
final class LogoutRunnable implements Runnable {
    
    final HeaderClickListener listener;

    LogoutRunnable(HeaderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            this.listener.activity.serviceBinder.reloadNotifications();
        } catch (RemoteException e) {
            Log.e(NotificationsActivity.TAG, e.getMessage());
        }
    }
}
