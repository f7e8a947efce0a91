/*
 * Runnable that shows a long toast saying the status changed, passing the string resource id
 * straight to Toast.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class ShareStatusChangedToastRunnable implements Runnable {
    
    final ShareActivity activity;

    ShareStatusChangedToastRunnable(final ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, R.string.status_changed, Toast.LENGTH_LONG).show();
    }
}
