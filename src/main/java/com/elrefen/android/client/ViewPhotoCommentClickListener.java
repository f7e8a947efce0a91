/*
 * On click, opens CommentPhotoActivity2 for the current photo, passing its ids, photo data and
 * owner profile as intent extras.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.util.Logger;

final class ViewPhotoCommentClickListener implements View.OnClickListener {
    ViewPhotoCommentClickListener(ViewPhotoActivity2 viewPhotoActivity2) {
        activity = viewPhotoActivity2;
    }

    public final void onClick(View view) {
        Logger.logInfo("TTI/viewPhoto", "Trying to open WALL...");
        // With no comments it returns without opening when there is one like that is not the
        // user's own, or more than one like; e.g. likeCount 2 with zero comments stays put, while
        // likeCount 1 and liked still opens.
        if (activity.photo.likeCount == 1 && !activity.photo.liked && activity.photo.comments.size() <= 0 || activity.photo.likeCount > 1 && activity.photo.comments.size() <= 0)
            return;
        FlurryTracker.setUserId("Photos/Comment");
        Intent intent = new Intent(activity, CommentPhotoActivity2.class);
        intent.putExtra("photoId", activity.photoId);
        intent.putExtra("userId", activity.userId);
        intent.putExtra("album", activity.albumId);
        intent.putExtra("photoData", activity.photoData);
        intent.putExtra("profile", activity.ownerProfile);
        activity.startActivity(intent);
    }

    final ViewPhotoActivity2 activity;
}
