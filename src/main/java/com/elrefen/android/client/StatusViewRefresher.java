package com.elrefen.android.client;

/**
 * Shows the progress view for a comment reload, then posts message 50.
 */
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
            // Views are swapped only when a reload will actually happen.
            activity.progressView.setVisibility(0);
            activity.commentsView.setVisibility(8);
        }
        activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(50));
    }

    final CommentStatusActivity activity;
}
