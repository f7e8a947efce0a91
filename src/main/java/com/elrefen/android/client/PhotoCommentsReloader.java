/*
 * Unless skipCommentsReload is set, optionally reloads the photo itself, clears the local
 * comments, requests the first page of five, and marks loadingMore. In both cases it then posts
 * message 50 to the UI handler.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class PhotoCommentsReloader
    implements Runnable
{

    PhotoCommentsReloader(CommentPhotoActivity2 commentphotoactivity2)
    {
        activity = commentphotoactivity2;
    }

    @Override
    public final void run()
    {
        try
        {
            if(!activity.skipCommentsReload)
            {
                if(activity.refreshAlbumPhoto)
                    activity.serviceBinder.loadPhotos((new String[] {
                        activity.photoId
                    }), activity.albumId, activity.profile.getUid(), true);
                // Emptying the list before page 0 is requested means later load-more clicks
                // compute their page index from the freshly loaded comments only.
                activity.comments.clear();
                activity.serviceBinder.loadPhotoCommentPage(activity.photoId, 0, 5);
                activity.loadingMore = true;
            }
            activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(50));
        }
        catch(RemoteException remoteexception)
        {
            Log.e("TTI/aProfile", remoteexception.getMessage());
        }
    }

    final CommentPhotoActivity2 activity;
}
