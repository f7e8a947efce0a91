package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

/**
 * Calls logout on the service; a remote failure is only logged.
 */
final class LogoutRunnable implements Runnable {
    
    final HeaderClickListener listener;

    LogoutRunnable(HeaderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            this.listener.activity.serviceBinder.logout();
        } catch (RemoteException e) {
            Log.e(NotificationsActivity.TAG, e.getMessage());
        }
    }
}
