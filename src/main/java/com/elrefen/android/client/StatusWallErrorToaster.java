/*
 * Shows the wall error message as a long toast, using the status activity itself as the context.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class StatusWallErrorToaster
    implements Runnable
{

    StatusWallErrorToaster(CommentStatusActivity commentstatusactivity)
    {
        activity = commentstatusactivity;
    }

    @Override
    public final void run()
    {
        Toast.makeText(activity, R.string.toast_error_wall, 1).show();
    }

    final CommentStatusActivity activity;
}
