/*
 * Dialog button handler that toggles the like on the current photo, unliking when liked and liking
 * otherwise, then calls the tracker with the like tag. Unlike the click listener it has no
 * in-progress guard, and every button index i takes the same path.
 */
package com.elrefen.android.client;

import android.content.DialogInterface;
import android.os.RemoteException;
import android.util.Log;

final class ViewPhotoLikeDialogListener implements DialogInterface.OnClickListener {
    
    ViewPhotoLikeDialogListener(ViewPhotoActivity2 viewPhotoActivity2) {
        activity = viewPhotoActivity2;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        try {
            if (activity.photo.liked)
                activity.serviceBinder.unlikePhoto(Long.parseLong(activity.photoId));
            else
                activity.serviceBinder.likePhoto(Long.parseLong(activity.photoId));
            FlurryTracker.setUserId("Photos/Like");
            return;
        } catch (RemoteException remoteexception) {
            Log.e("TTI/viewPhoto", "error like ", remoteexception);
        }
    }

    final ViewPhotoActivity2 activity;
}
