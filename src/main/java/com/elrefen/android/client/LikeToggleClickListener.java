/*
 * Click handler that makes the like button unclickable, then makes one of two binder calls keyed
 * by the post's author id as a string. It calls toggleStatusLike when the post is already liked
 * and likeStatus otherwise. Any exception is only logged.
 */
package com.elrefen.android.client;

import android.util.Log;
import android.view.View;

/**
 * Toggles the like on the status post depending on liked.
 */
final class LikeToggleClickListener
    implements android.view.View.OnClickListener
{

    LikeToggleClickListener(CommentStatusActivity commentstatusactivity)
    {
        activity = commentstatusactivity;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            activity.likeButton.setClickable(false);
            if(activity.post.liked)
                activity.serviceBinder.toggleStatusLike(activity.userId, "" + activity.post.authorId);
            else
                activity.serviceBinder.likeStatus(activity.userId, "" + activity.post.authorId);
        }
        catch(Exception exception)
        {
            Log.e("TTI/aProfile", "error ", exception);
        }
    }

    final CommentStatusActivity activity;
}
