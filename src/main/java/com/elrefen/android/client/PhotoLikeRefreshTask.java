/*
 * Rebuilds the likers text from the photo's current count, liked flag and likers. When
 * refreshAlbumPhoto is set, it then replaces albumPhoto with the photo of the same id found again
 * in the profile's album. It redraws the details and likes from that new object.
 */
package com.elrefen.android.client;

import android.widget.TextView;

import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.comms.RichMediaSpanFactory;

import java.util.Vector;

final class PhotoLikeRefreshTask
    implements Runnable
{

    PhotoLikeRefreshTask(CommentPhotoActivity2 commentphotoactivity2)
    {
        activity = commentphotoactivity2;
    }

    @Override
    public final void run()
    {
        Vector vector = ClientUtils.buildLikersText(activity.albumPhoto.likeCount, activity.albumPhoto.liked, activity.albumPhoto.likers, activity.resources);
        TextView textview = activity.likesText;
        TextView textview1 = activity.likesText;
        CommentPhotoActivity2 commentphotoactivity2 = activity.thisActivity;
        textview.setText(RichMediaSpanFactory.createSpannable(vector, textview1));
        if(activity.refreshAlbumPhoto)
        {
            activity.albumPhoto = activity.profile.findAlbum(activity.albumId).findPhoto(activity.albumPhoto.idPhoto);
            activity.showPhotoDetails();
            activity.showLikes();
        }
    }

    final CommentPhotoActivity2 activity;
}
