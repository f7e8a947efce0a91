/*
 * Click handler that requests the next page of photo comments unless a load is already running or
 * all comments are loaded. It sets loadingMore and disables the button before it calls the binder.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;
import android.view.View;

final class LoadMoreCommentsClickListener
    implements android.view.View.OnClickListener
{

    LoadMoreCommentsClickListener(CommentPhotoActivity2 commentphotoactivity2)
    {
        activity = commentphotoactivity2;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            if(!activity.loadingMore && !activity.allCommentsLoaded)
            {
                activity.loadingMore = true;
                activity.loadMoreButton.setClickable(false);
                // Comments are fetched in pages of five
                int i = activity.comments.size() / 5;
                // The page index is the number of comments already held divided by five, so 12
                // comments give page 2, which is the third page counting from zero.
                activity.serviceBinder.loadPhotoCommentPage(activity.photoId, i, 5);
            }
        }
        catch(RemoteException remoteexception)
        {
            Log.e("TTI/aProfile", "Remote Exception", remoteexception);
            remoteexception.printStackTrace();
        }
    }

    final CommentPhotoActivity2 activity;
}
