/*
 * When comments are going to be reloaded, shows the progress view and hides the comment list. In
 * either case it then posts message 50 to the UI handler.
 */
package com.elrefen.android.client;

import android.view.View;

final class StatusViewRefresher
    implements Runnable
{

    StatusViewRefresher(CommentStatusActivity commentstatusactivity)
    {
        activity = commentstatusactivity;
    }

    @Override
    public final void run()
    {
        if(!activity.skipCommentsReload)
        {
            activity.progressView.setVisibility(View.VISIBLE);
            activity.commentsView.setVisibility(View.GONE);
        }
        activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(50));
    }

    final CommentStatusActivity activity;
}
