/*
 * Shows the like error message as a long toast, using the activity's thisActivity field as the
 * context.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class LikeErrorToaster
    implements Runnable
{

    LikeErrorToaster(CommentStatusActivity commentstatusactivity)
    {
        activity = commentstatusactivity;
    }

    @Override
    public final void run()
    {
        Toast.makeText(activity.thisActivity, R.string.error_like, 1).show();
    }

    final CommentStatusActivity activity;
}
