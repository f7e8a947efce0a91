/*
 * On a click, queues a LogoutRunnable on the activity's worker thread, so the remote notification
 * reload runs as a job there instead of inside the click handler.
 */
package com.elrefen.android.client;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {
    
    final NotificationsActivity activity;

    HeaderClickListener(NotificationsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.workerThread.enqueueJob(new LogoutRunnable(this));
    }

}
