/*
 * Opens the comment view for the tapped photo in a notification's album after recording a label.
 * CommentPhotoActivity2 gets the photo id, the session profile's uid, a fixed album label,
 * loadExtra set to true, and a consumed-notification hash code.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elrefen.android.client.data.Photo;
import com.elrefen.android.client.data.PhotoAlbum;
import com.elrefen.android.client.data.notification.ChannelSet;

import java.util.Vector;

final class PhotoCommentClickListener implements AdapterView.OnItemClickListener {
    
    final NotificationsActivity activity;
    private final PhotoAlbum album;
    private final Vector items;

    PhotoCommentClickListener(NotificationsActivity activity, PhotoAlbum album, Vector items) {
        this.activity = activity;
        this.album = album;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> a, View v, int pos, long id) {
        FlurryTracker.setUserId("Notification/OpenPhotoComments");
        Intent intent = new Intent(this.activity, CommentPhotoActivity2.class);
        // pos indexes album.photos directly, so the gallery's rows must be in the same order as
        // that list.
        intent.putExtra("photoId", ((Photo)this.album.photos.get(pos)).idPhoto);
        intent.putExtra("userId", ElrefenSession.getProfile().getUid());
        intent.putExtra("album", "NOTIFICATIONSCOMENTS");
        intent.putExtra("loadExtra", true);
        // Whichever photo is tapped, the consumed marker is the hash code of the first element of
        // items. That element must be a ChannelSet or the cast fails, and an empty vector throws
        // ArrayIndexOutOfBoundsException.
        intent.putExtra("extra_notification_consumed", ((ChannelSet)this.items.elementAt(0)).hashCode());
        this.activity.startActivity(intent);
    }
}
