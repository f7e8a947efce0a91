package com.elrefen.android.client;

/**
 * Shows the loaded status comments and hides the progress view.
 */
final class StatusViewUpdater
    implements Runnable
{

    StatusViewUpdater(CommentStatusActivity commentstatusactivity)
    {
        activity = commentstatusactivity;
    }

    @Override
    public final void run()
    {
        activity.commentsAdapter.notifyDataSetChanged();
        activity.progressView.setVisibility(8);
        activity.commentsView.setVisibility(0);
        activity.finishLoading();
    }

    final CommentStatusActivity activity;
}
