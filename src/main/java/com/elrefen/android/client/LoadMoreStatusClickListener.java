/*
 * Click handler that requests the next page of status comments unless loadingMore is set, and
 * disables the load-more button first. Unlike the photo version, it does not set loadingMore and
 * does not check for a fully loaded list.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;
import android.view.View;

final class LoadMoreStatusClickListener
    implements android.view.View.OnClickListener
{

    LoadMoreStatusClickListener(CommentStatusActivity commentstatusactivity)
    {
        activity = commentstatusactivity;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            if(!activity.loadingMore)
            {
                activity.loadMoreButton.setClickable(false);
                // Comments are fetched in pages of five
                int i = activity.comments.size() / 5;
                // With 10 comments held, this requests page 2 with a page size of 5.
                activity.serviceBinder.loadStatusComments(activity.userId, activity.post.authorId, i, 5);
            }
        }
        catch(RemoteException remoteexception)
        {
            Log.e("TTI/aProfile", "Remote Exception", remoteexception);
            remoteexception.printStackTrace();
        }
    }

    final CommentStatusActivity activity;
}
