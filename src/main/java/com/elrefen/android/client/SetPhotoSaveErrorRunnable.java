/*
 * Runnable that shows a long toast with the avatar save error text from the activity's resources.
 * Like any toast, it needs a thread with a Looper, such as the UI thread.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class SetPhotoSaveErrorRunnable implements Runnable {

    final SetPhotoAsProfileActivity activity;

    SetPhotoSaveErrorRunnable(final SetPhotoAsProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity,
                activity.resources.getText(R.string.avatar_error_save),
                Toast.LENGTH_LONG).show();
    }
}
