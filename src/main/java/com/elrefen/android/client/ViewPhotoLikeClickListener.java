/*
 * Toggles the like on the current photo through the service binder, unliking when already liked
 * and liking otherwise; photoId must parse as a decimal long.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;
import android.view.View;

final class ViewPhotoLikeClickListener implements View.OnClickListener {

    ViewPhotoLikeClickListener(ViewPhotoActivity2 activity2) {
        activity = activity2;
    }

    public final void onClick(View view) 
    {
        // Clicks while likeInProgress is true do nothing; this listener only sets the flag and
        // never clears it.
        if (!activity.likeInProgress) {
            try {
                activity.likeInProgress = true;
                
                if (activity.photo.liked)
                    activity.serviceBinder.unlikePhoto(Long.parseLong(activity.photoId));
                else
                    activity.serviceBinder.likePhoto(Long.parseLong(activity.photoId));
                FlurryTracker.setUserId("Photos/Like");
            } catch (RemoteException remoteexception) {
                Log.e("TTI/viewPhoto", "error like ", remoteexception);
            }
        }
    }

    final ViewPhotoActivity2 activity;
}
