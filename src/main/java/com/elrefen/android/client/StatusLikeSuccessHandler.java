/*
 * Calls toggleLike on the status activity, then shows the like message as a short toast; the
 * duration 0 is Toast.LENGTH_SHORT.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class StatusLikeSuccessHandler
    implements Runnable
{

    StatusLikeSuccessHandler(CommentStatusActivity commentstatusactivity)
    {
        activity = commentstatusactivity;
    }

    @Override
    public final void run()
    {
        activity.toggleLike();
        Toast.makeText(activity.thisActivity, R.string.like, 0).show();
    }

    final CommentStatusActivity activity;
}
