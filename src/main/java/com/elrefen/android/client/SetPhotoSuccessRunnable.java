/*
 * Runnable that shows a long toast confirming the avatar was saved, then finishes the activity.
 * The toast is created before the activity goes away.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class SetPhotoSuccessRunnable implements Runnable {

    final SetPhotoAsProfileActivity activity;

    SetPhotoSuccessRunnable(final SetPhotoAsProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Toast.makeText(activity,
                activity.resources.getText(R.string.avatar_save),
                Toast.LENGTH_LONG).show();

        activity.finish();
    }
}
