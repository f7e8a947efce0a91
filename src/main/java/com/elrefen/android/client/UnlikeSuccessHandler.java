/*
 * Calls toggleLike on the status activity, then shows the unlike message as a short toast.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class UnlikeSuccessHandler
    implements Runnable
{

    UnlikeSuccessHandler(CommentStatusActivity commentstatusactivity)
    {
        activity = commentstatusactivity;
    }

    @Override
    public final void run()
    {
        activity.toggleLike();
        Toast.makeText(activity.thisActivity, R.string.unlike, 0).show();
    }

    final CommentStatusActivity activity;
}
