/*
 * Runnable that asks the activity to refresh the chat when a service binder is present and the
 * service reports the chat as not connected. A RemoteException is logged and not rethrown.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class ChatResumeRunnable implements Runnable {
    
    final ChatActivity activity;

    ChatResumeRunnable(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A null binder means no service is bound yet, so nothing happens.
        if (activity.serviceBinder != null) {
            try {
                if (!activity.serviceBinder.isChatConnected()) {
                	activity.refreshChat();
                }
            } catch (RemoteException e) {
                Log.e("ChatActivity", "resume exception ", e); //$NON-NLS-1$
            }   
        }
    }
}
