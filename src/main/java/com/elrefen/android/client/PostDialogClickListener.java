package com.elrefen.android.client;

import android.view.View;

/**
 * Opens the post input dialog; 11 and 52 are passed through unchanged to openContentEditor.
 */
final class PostDialogClickListener
    implements android.view.View.OnClickListener
{

    PostDialogClickListener(CommentStatusActivity commentstatusactivity)
    {
        activity = commentstatusactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.openContentEditor(activity, 11, 52, R.string.content_title_post, R.string.hint_chatbox);
    }

    final CommentStatusActivity activity;
}
