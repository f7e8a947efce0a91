/*
 * Runnable that replaces any showing progress dialog with a new indeterminate "sending" dialog
 * stored on the activity.
 */
package com.elrefen.android.client;

import android.app.ProgressDialog;

final class ShareSendingProgressRunnable implements Runnable {
    
    final ShareActivity activity;

    ShareSendingProgressRunnable(final ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A dialog that exists but is not showing is not dismissed; its reference is simply
        // overwritten.
        if (activity.progressDialog != null
                && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.sending), true);
    }
}
