/*
 * Runnable whose only step is to call finishLoading on the status activity.
 */
package com.elrefen.android.client;

final class StatusRefreshRunnable
    implements Runnable
{

    StatusRefreshRunnable(CommentStatusActivity commentstatusactivity)
    {
        activity = commentstatusactivity;
    }

    @Override
    public final void run()
    {
        activity.finishLoading();
    }

    final CommentStatusActivity activity;
}
