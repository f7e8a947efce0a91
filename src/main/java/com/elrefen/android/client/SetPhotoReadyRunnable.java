/*
 * Runnable that logs that the service is ready, then has ImagePool show the resolved photo's
 * photoUrl500 image in the activity's photo view. It reaches the activity through the connect
 * task.
 */
package com.elrefen.android.client;

import android.util.Log;

import com.elrefen.comms.ImagePool;

final class SetPhotoReadyRunnable implements Runnable {

    final SetPhotoServiceConnectRunnable task;
    
    SetPhotoReadyRunnable(final SetPhotoServiceConnectRunnable task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        Log.d(
                "TTI/SetPhotoAsProfileActivity",
                "service Ready");

        ImagePool.display(task.activity.profileRepository.photoUrl500,
                task.activity.photoView);

    }
}
