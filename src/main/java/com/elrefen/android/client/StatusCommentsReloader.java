/*
 * Unless skipCommentsReload is set, clears the status comments, requests the first ten and sets
 * loadingMore. When the reload is skipped, it posts message 50 to the UI handler instead.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class StatusCommentsReloader
    implements Runnable
{

    StatusCommentsReloader(CommentStatusActivity commentstatusactivity)
    {
        activity = commentstatusactivity;
    }

    @Override
    public final void run()
    {
        try
        {
            if(!activity.skipCommentsReload)
            {
                activity.comments.clear();
                // The first page holds ten comments, while load-more asks for pages of five, so
                // with ten held the next click requests page 2.
                activity.serviceBinder.loadStatusComments(activity.userId, activity.post.authorId, 0, 10);
                activity.loadingMore = true;
            } else
            {
                activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(50));
            }
        }
        catch(RemoteException remoteexception)
        {
            Log.e("TTI/aProfile", remoteexception.getMessage());
        }
    }

    final CommentStatusActivity activity;
}
