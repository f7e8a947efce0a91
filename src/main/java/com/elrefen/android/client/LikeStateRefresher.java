/*
 * Shows the photo's like state as it will be after the pending toggle, without changing
 * albumPhoto. It swaps the like button's background and rebuilds the likers text for the flipped
 * state.
 */
package com.elrefen.android.client;

import android.widget.TextView;

import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.comms.RichMediaSpanFactory;

import java.util.Vector;

final class LikeStateRefresher
    implements Runnable
{

    LikeStateRefresher(CommentPhotoLikeClickListener commentphotolikeclicklistener)
    {
        listener = commentphotolikeclicklistener;
    }

    @Override
    public final void run()
    {
        // The like state is about to flip, so show the opposite of the current one
        boolean flag;
        if(listener.activity.albumPhoto.liked)
            flag = false;
        else
            flag = true;
        int i;
        // The count shown moves one step toward the new state. With likeCount 4 and the photo not
        // yet liked it shows 5; with likeCount 4 and the photo already liked it shows 3.
        if(flag)
            i = 1 + listener.activity.albumPhoto.likeCount;
        else
            i = listener.activity.albumPhoto.likeCount - 1;
        listener.activity.likeButton.setBackgroundResource(flag ? R.drawable.unlike_button : R.drawable.like_button);
        Vector vector = ClientUtils.buildLikersText(i, flag, listener.activity.albumPhoto.likers, listener.activity.resources);
        TextView textview = listener.activity.likesText;
        TextView textview1 = listener.activity.likesText;
        CommentPhotoActivity2 commentphotoactivity2 = listener.activity.thisActivity;
        textview.setText(RichMediaSpanFactory.createSpannable(vector, textview1));
        return;
    }

    final CommentPhotoLikeClickListener listener;
}
