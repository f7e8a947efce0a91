/*
 * Refreshes the comments adapter, hides the progress view, shows the comment list and calls
 * finishLoading, which reverses the view swap made in StatusViewRefresher.
 */
package com.elrefen.android.client;

import android.view.View;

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
        activity.progressView.setVisibility(View.GONE);
        activity.commentsView.setVisibility(View.VISIBLE);
        activity.finishLoading();
    }

    final CommentStatusActivity activity;
}
