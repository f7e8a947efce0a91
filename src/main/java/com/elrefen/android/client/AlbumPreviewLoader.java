/*
 * Loads a user's profile through the activity's service binder, finds the named album in it, and
 * either shows that album or closes the activity. The found album is stored in the activity's
 * album field. A title update is then posted to the UI thread, and the album is either queued on
 * the worker thread for a photo fetch or passed straight to updateAlbum.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

import com.elrefen.android.client.data.FullProfile;

final class AlbumPreviewLoader
    implements Runnable
{

    AlbumPreviewLoader(AlbumPreviewActivity albumpreviewactivity)
    {
        activity = albumpreviewactivity;
    }

    @Override
    public final void run()
    {
        FullProfile fullprofile;
        try
        {
            fullprofile = activity.serviceBinder.getProfile(activity.userId);
        }
        catch(RemoteException remoteexception)
        {
            Log.e("TTI/aAlbumPreview", "error" + remoteexception);
            fullprofile = null;
        }
        // A remote failure leaves the profile null, so it ends in the finish branch below instead
        // of showing an empty album.
        if(fullprofile != null)
        {
            activity.album = fullprofile.findAlbum(activity.albumName);
            if(activity.album != null)
            {
                activity.runOnUiThread(new ProfileAlbumTitleRunnable(this));
                // Photos are fetched in the background if the album has none yet
                if(activity.album.photos.size() == 0)
                    activity.workerThread.enqueue(new AlbumPreviewLoader2(this));
                else
                    activity.updateAlbum(activity.album);
            }
        } else
        {
            try
            {
                activity.finish();
            }
            catch(Throwable throwable)
            {
                Log.e("TTI/aAlbumPreview", "error" + throwable);
            }
        }
    }

    final AlbumPreviewActivity activity;
}
