/*
 * Runnable that loads the user's profile from the bound service into the static userData, then
 * finds the album by albumId and the photo by photoId. Once the photo is found, it posts
 * SetPhotoReadyRunnable to the UI thread. A missing photo leaves the screen without an image, and
 * a RemoteException is logged.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class SetPhotoServiceConnectRunnable implements Runnable {

    final SetPhotoAsProfileActivity activity;

    SetPhotoServiceConnectRunnable(final SetPhotoAsProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // userData is static, so every SetPhotoAsProfileActivity instance shares the last
            // profile loaded here.
            SetPhotoAsProfileActivity.userData = activity.serviceBinder
                    .getProfile(activity.userId);

            activity.photoRepository = SetPhotoAsProfileActivity.userData
                .findAlbum(activity.albumId);
            // With no matching album, the activity closes, as the photo viewer does.
            if (activity.photoRepository == null) {
                activity.finish();
                return;
            }

            activity.profileRepository = activity.photoRepository
                .findPhoto(activity.photoId);

            // A null photo posts nothing, so no image is displayed.
            if (activity.profileRepository != null) {

                activity.runOnUiThread(new SetPhotoReadyRunnable(this));

            }
        } catch (RemoteException e) {
            Log.e("TTI/SetPhotoAsProfileActivity",
                    "error" + e.getMessage(), e);
        }
    }

}
