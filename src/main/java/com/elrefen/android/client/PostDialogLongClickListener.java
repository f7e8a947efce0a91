/*
 * Long-click handler that opens the same post editor as PostDialogClickListener with the same
 * arguments. It returns false, so the long click is not reported as consumed.
 */
package com.elrefen.android.client;

import android.view.View;

final class PostDialogLongClickListener
    implements android.view.View.OnLongClickListener
{

    PostDialogLongClickListener(CommentStatusActivity commentstatusactivity)
    {
        activity = commentstatusactivity;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        activity.openContentEditor(activity, 11, 52, R.string.content_title_post, R.string.hint_chatbox);
        return false;
    }

    final CommentStatusActivity activity;
}
