/*
 * Opens the photo viewer for the tapped photo in a photo-like notification's album after recording
 * a label. ViewPhotoActivity2 gets the session profile's uid, the fixed NOTIFICATIONLIKE album
 * label, the photo id, and a consumed-notification hash code.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elrefen.android.client.data.Photo;
import com.elrefen.android.client.data.PhotoAlbum;
import com.elrefen.android.client.data.notification.TagSet;

import java.util.Vector;

final class PhotoLikeClickListener implements AdapterView.OnItemClickListener {
    
    final NotificationsActivity activity;
    private final PhotoAlbum album;
    private final Vector items;

    PhotoLikeClickListener(NotificationsActivity activity, PhotoAlbum album, Vector items) {
        this.activity = activity;
        this.album = album;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> a, View v, int pos, long id) {
        FlurryTracker.setUserId("Notification/OpenPhotoLike");
        Intent intent = new Intent(this.activity, ViewPhotoActivity2.class);
        intent.putExtra("uid", ElrefenSession.getProfile().getUid());
        intent.putExtra("album", "NOTIFICATIONLIKE");
        // pos indexes album.photos directly, so the row order must match that list.
        intent.putExtra("photoId", ((Photo)this.album.photos.get(pos)).idPhoto);
        // The marker always comes from element 0 of items, which must be a TagSet. An empty vector
        // throws ArrayIndexOutOfBoundsException.
        intent.putExtra("extra_notification_consumed", ((TagSet)this.items.elementAt(0)).hashCode());
        this.activity.startActivity(intent);
    }
}
