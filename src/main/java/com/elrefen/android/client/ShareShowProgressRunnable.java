/*
 * Runnable that shows an indeterminate dialog with the share-loading text and stores it in
 * progressDialog, without dismissing any earlier dialog.
 */
package com.elrefen.android.client;

import android.app.ProgressDialog;

final class ShareShowProgressRunnable implements Runnable {
    
    final ShareActivity activity;

    ShareShowProgressRunnable(final ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.progressDialog = ProgressDialog.show(
                activity,
                "", //$NON-NLS-1$
                activity.getString(R.string.share_loading_data),
                true);
    }
}
