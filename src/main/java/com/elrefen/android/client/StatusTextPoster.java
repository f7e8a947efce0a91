/*
 * Posts the intent's "text" string extra as a status comment through postComment; if the extra is
 * missing, null is passed.
 */
package com.elrefen.android.client;

import android.content.Intent;

final class StatusTextPoster
    implements Runnable
{

    StatusTextPoster(CommentStatusActivity commentstatusactivity, Intent intent1)
    {
        activity = commentstatusactivity;
        intent = intent1;
    }

    @Override
    public final void run()
    {
        activity.postComment(intent.getStringExtra("text"));
    }

    final CommentStatusActivity activity;
    private final Intent intent;
}
