/*
 * Item-click handler that opens the tapped status comment through openPost. A position at or
 * beyond comments.size() is ignored rather than used as an index.
 */
package com.elrefen.android.client;

import android.view.View;
import android.widget.AdapterView;

import com.elrefen.android.client.data.Post;

final class StatusCommentItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    StatusCommentItemClickListener(CommentStatusActivity commentstatusactivity)
    {
        activity = commentstatusactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(i < activity.comments.size())
            activity.openPost((Post)activity.comments.get(i));
    }

    final CommentStatusActivity activity;
}
