/*
 * Runnable that dismisses any progress dialog, shows a long toast that only one photo can be
 * shared at a time, then finishes the share activity.
 */
package com.elrefen.android.client;

import android.app.ProgressDialog;
import android.widget.Toast;

final class ShareOnlyOnePhotoRunnable implements Runnable {
    
    final ShareActivity activity;

    ShareOnlyOnePhotoRunnable(final ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.progressDialog != null) {
            final ProgressDialog pd = activity.progressDialog;
            pd.dismiss();
        }
        // The toast is built on ElrefenSession's context rather than on the activity, which
        // finishes on the next line.
        Toast.makeText(ElrefenSession.getContext(),
                activity.resources.getString(R.string.only_one_photo_same_time),
                Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
