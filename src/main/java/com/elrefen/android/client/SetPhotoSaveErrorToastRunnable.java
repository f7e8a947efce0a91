/*
 * Runnable that shows a long toast with the same avatar save error text that
 * SetPhotoSaveErrorRunnable uses. It needs a Looper thread to show the toast.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class SetPhotoSaveErrorToastRunnable implements Runnable {

    final SetPhotoAsProfileActivity activity;

    SetPhotoSaveErrorToastRunnable(final SetPhotoAsProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity,
                activity.resources.getText(R.string.avatar_error_save),
                Toast.LENGTH_LONG).show();

    }
}
