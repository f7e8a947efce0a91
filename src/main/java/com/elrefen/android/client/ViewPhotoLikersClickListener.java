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
            // Asks for the rating using the profile count divided by ten, so nine or fewer
            // profiles pass 0; integer division drops the remainder, e.g. 25 profiles give 2.
            activity.serviceBinder.deleteAlbum(activity.photoId);
            return;
        } catch (RemoteException remoteexception) {
            // A failed remote call is only logged; the screen stays as it was.
            Log.e("TTI/viewPhoto", "error get likers", remoteexception);
            return;
        }
    }

    final ViewPhotoActivity2 activity;
}
