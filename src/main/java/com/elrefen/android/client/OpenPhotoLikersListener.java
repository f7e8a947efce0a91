/*
 * Click handler that opens LikerPhotoActivity for the current photo. It passes the profile, album
 * id, photo and photo id as extras under the keys profile, albumId, photo and photoId.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

final class OpenPhotoLikersListener
    implements android.view.View.OnClickListener
{

    OpenPhotoLikersListener(CommentPhotoActivity2 commentphotoactivity2)
    {
        activity = commentphotoactivity2;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, LikerPhotoActivity.class);
        intent.putExtra("profile", activity.profile);
        intent.putExtra("albumId", activity.albumId);
        intent.putExtra("photo", activity.photo);
        intent.putExtra("photoId", activity.photoId);
        activity.startActivity(intent);
    }

    final CommentPhotoActivity2 activity;
}
