/*
 * Refreshes the status comments adapter and then calls finishLoading. It does not change the
 * visibility of the progress view or the comment list.
 */
package com.elrefen.android.client;

final class StatusListRefresher
    implements Runnable
{

    StatusListRefresher(CommentStatusActivity commentstatusactivity)
    {
        activity = commentstatusactivity;
    }

    @Override
    public final void run()
    {
        activity.commentsAdapter.notifyDataSetChanged();
        activity.finishLoading();
    }

    final CommentStatusActivity activity;
}
