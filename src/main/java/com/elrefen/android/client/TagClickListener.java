/*
 * Opens the photo viewer for the tapped photo in a tag notification's album after recording a
 * label. ViewPhotoActivity2 gets the session profile's uid, the fixed NOTIFICATIONS album label,
 * the photo id, and a consumed-notification hash code.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elrefen.android.client.data.Photo;
import com.elrefen.android.client.data.PhotoAlbum;
import com.elrefen.android.client.data.notification.ListSet;

import java.util.Vector;

final class TagClickListener implements AdapterView.OnItemClickListener {
    
    final NotificationsActivity activity;
    private final PhotoAlbum album;
    private final Vector items;

    TagClickListener(NotificationsActivity activity, PhotoAlbum album, Vector items) {
        this.activity = activity;
        this.album = album;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> a, View v, int pos, long id) {
        FlurryTracker.setUserId("Notification/OpenPhotoTag");
        Intent intent = new Intent(this.activity, ViewPhotoActivity2.class);
        intent.putExtra("uid", ElrefenSession.getProfile().getUid());
        intent.putExtra("album", "NOTIFICATIONS");
        // pos indexes album.photos directly, so the gallery rows must be in the same order as that
        // list.
        intent.putExtra("photoId", ((Photo)this.album.photos.get(pos)).idPhoto);
        // The marker always comes from element 0 of items, which must be a ListSet or the cast
        // fails. An empty vector throws ArrayIndexOutOfBoundsException.
        intent.putExtra("extra_notification_consumed", ((ListSet)this.items.elementAt(0)).hashCode());
        this.activity.startActivity(intent);
    }
}
