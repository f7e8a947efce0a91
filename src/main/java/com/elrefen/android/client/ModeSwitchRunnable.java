/*
 * Switches the message threads screen to a mode and loads that mode's first page if needed. Modes
 * 0, 1 and 2 pair with receivedItems, sentItems and othersItems. The UI change is posted to the UI
 * thread, the mode is stored, and a fetch is started only when that mode's list is still null.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class ModeSwitchRunnable implements Runnable {

    final MessagesThreadsActivity activity;
    private final int mode;

    ModeSwitchRunnable(MessagesThreadsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }


    public final void run() {
        try {
            // The UI update is posted first, so the toggles and loading bar change while the
            // remote request goes out from this thread.
            activity.runOnUiThread(new ModeSwitchUiRunnable(this, mode));
            // The mode is stored before the switch because the switch reads it back and passes it
            // to loadMessageThreads.
            activity.mode = mode;
            switch (activity.mode) {
                case 0: {
                    // A null list means this mode has not been loaded. loadFirstPage runs, then 10
                    // threads are requested from offset 0. For example, switching to mode 1 with
                    // sentItems null calls loadMessageThreads(0, 10, 1).
                    if (activity.receivedItems == null) {
                        MessagesThreadsActivity.loadFirstPage(activity);
                        activity.serviceBinder.loadMessageThreads(0, 10, activity.mode);
                    } else {
                        // The list is already loaded, so no fetch is made and only
                        // disconnectService is called. A mode outside 0 to 2 matches no case and
                        // only gets the UI update.
                        activity.disconnectService();
                    }
                    break;
                }
                case 1: {
                    if (activity.sentItems == null) {
                        MessagesThreadsActivity.loadFirstPage(activity);
                        activity.serviceBinder.loadMessageThreads(0, 10, activity.mode);
                    } else {
                        activity.disconnectService();
                    }
                    break;
                }
                case 2: {
                    if (activity.othersItems == null) {
                        MessagesThreadsActivity.loadFirstPage(activity);
                        activity.serviceBinder.loadMessageThreads(0, 10, activity.mode);
                    } else {
                        activity.disconnectService();
                    }
                    break;
                }
            }
        } catch (RemoteException e) {
            // A failed remote call is only logged; the mode has already been stored.
            Log.e("MessagesThreadsActivity", "Remote Exception", e);
            e.printStackTrace();
        }
    }

}
