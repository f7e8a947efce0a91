/*
 * Runnable that shows a long toast saying the share brought no data. It leaves the activity open.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class ShareNoDataToastRunnable implements Runnable {
    
    final ShareActivity activity;

    ShareNoDataToastRunnable(final ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity,
                activity.getString(R.string.share_no_data), Toast.LENGTH_LONG)
                .show();
    }
}
