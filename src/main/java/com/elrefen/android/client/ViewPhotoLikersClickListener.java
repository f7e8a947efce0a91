/*
 * Click handler for the likers view that forwards the current photo id to the service binder's
 * loadPhotoLikers; a RemoteException is only logged and nothing else on the screen changes.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;
import android.view.View;

final class ViewPhotoLikersClickListener implements View.OnClickListener {
    
    ViewPhotoLikersClickListener(ViewPhotoActivity2 viewPhotoActivity2) {
        activity = viewPhotoActivity2;
    }

    public final void onClick(View view) {
        try {
            // Asks the service for the photo's likers again.
            activity.serviceBinder.loadPhotoLikers(activity.photoId);
            return;
        } catch (RemoteException remoteexception) {
            Log.e("TTI/viewPhoto", "error get likers", remoteexception);
            return;
        }
    }

    final ViewPhotoActivity2 activity;
}
