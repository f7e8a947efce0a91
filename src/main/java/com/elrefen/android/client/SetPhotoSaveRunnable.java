/*
 * Runnable that sends the photo id and the preview's crop offset to the service's setAvatar. A
 * RemoteException is only logged.
 */
package com.elrefen.android.client;

import android.graphics.Point;
import android.os.RemoteException;
import android.util.Log;

final class SetPhotoSaveRunnable implements Runnable {

    final SetPhotoSaveClickListener listener;

    SetPhotoSaveRunnable(final SetPhotoSaveClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The offset is read before the remote call; for example, a point of (12, 40) sends x as
        // 12 and y as 40.
        final Point offset = listener.activity.photoPreview.getOffset();

        try {
            listener.activity.serviceBinder.setAvatar(
                    listener.activity.photoId, offset.x, offset.y);
        } catch (final RemoteException e) {
            Log.e("TTI/SetPhotoAsProfileActivity", "error:", e);
        }
    }
}
