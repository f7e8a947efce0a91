/*
 * Click handler that opens LikerCommentActivity for the current status post, passing the user id
 * as the "uid" extra and the post object as the "post" extra.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

final class OpenCommentLikersListener
    implements android.view.View.OnClickListener
{

    OpenCommentLikersListener(CommentStatusActivity commentstatusactivity)
    {
        activity = commentstatusactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, LikerCommentActivity.class);
        intent.putExtra("uid", activity.userId);
        intent.putExtra("post", activity.post);
        activity.startActivity(intent);
    }

    final CommentStatusActivity activity;
}
