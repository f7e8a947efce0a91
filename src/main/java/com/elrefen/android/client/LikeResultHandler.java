/*
 * Applies the outcome of a photo like request. On success it marks the photo liked, adds one to
 * its count and refreshes the like views. In both cases it shows a toast and makes the like button
 * clickable again.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class LikeResultHandler
    implements Runnable
{

    LikeResultHandler(CommentPhotoActivity2 commentphotoactivity2, boolean flag)
    {
        activity = commentphotoactivity2;
        success = flag;
    }

    @Override
    public final void run()
    {
        if(success)
        {
            activity.albumPhoto.liked = true;
            activity.albumPhoto.likeCount = 1 + activity.albumPhoto.likeCount;
            activity.updateLikeViews();
            Toast.makeText(activity.thisActivity, R.string.like, 1).show();
        } else
        {
            Toast.makeText(activity.thisActivity, R.string.error_like, 1).show();
        }
        activity.likeButton.setClickable(true);
    }

    final CommentPhotoActivity2 activity;
    private final boolean success;
}
