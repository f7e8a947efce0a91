/*
 * Shows the comments error message as a long toast on the activity; the duration argument 1 is
 * Toast.LENGTH_LONG.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class CommentsErrorToaster
    implements Runnable
{

    CommentsErrorToaster(CommentStatusActivity commentstatusactivity)
    {
        activity = commentstatusactivity;
    }

    @Override
    public final void run()
    {
        Toast.makeText(activity, R.string.toast_error_comments, 1).show();
    }

    final CommentStatusActivity activity;
}
