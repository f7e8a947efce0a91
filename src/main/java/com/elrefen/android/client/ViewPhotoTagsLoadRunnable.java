/*
 * Starts loading tags for the current photo: it posts the loading bar to the UI thread, marks a
 * tags dialog as pending and asks the service binder to fetch tags for photoId. A RemoteException
 * is logged and finishes the activity.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class ViewPhotoTagsLoadRunnable implements Runnable
{
    ViewPhotoTagsLoadRunnable(ViewPhotoTagsClickListener viewphototagsclicklistener)
    {
        parent = viewphototagsclicklistener;
    }

    public final void run()
    {
        try
        {
            parent.activity.runOnUiThread(new ViewPhotoTagsShowRunnable(this));
            parent.activity.tagsDialogPending = true;
            parent.activity.serviceBinder.fetchPhotoTags(parent.activity.photoId);
        }
        catch(RemoteException remoteexception)
        {
            Log.e("TTI/viewPhoto", "Couldn't get tags", remoteexception);
            parent.activity.finish();
        }
    }

    final ViewPhotoTagsClickListener parent;
}
