/*
 * Opens ViewPhotoActivity2 on the photo a user taps in a feed preview. It reads the PhotoTag from
 * the tapped ImageView, finds that album in the adapter's currentProfile and passes the uid, album
 * id and photo id as extras. It stores the album it finds, or null, in adapter.currentAlbum, a
 * field that getView also reassigns for each row it builds.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.elrefen.android.client.data.Photo;
import com.elrefen.android.client.util.Logger;

/**
 * A listener for clicking events on photo albums.
 * 
 */
final class AlbumClickListener implements View.OnClickListener {

    final HomeFeedAdapter adapter;

    AlbumClickListener(HomeFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The casts assume the listener is only set on ImageViews whose tag is a PhotoTag, which
        // is how getView attaches it.
        PhotoTag tag = (PhotoTag)(((ImageView)v).getTag());
        if (adapter.currentProfile != null) {
            adapter.currentAlbum = adapter.currentProfile.findAlbum(tag.albumId);
            if (adapter.currentAlbum != null) {

                if (!adapter.currentAlbum.photos.isEmpty()) {
                    Intent i = new Intent(adapter.homeActivity, ViewPhotoActivity2.class);
                    i.putExtra("uid", HomeActivity.emptyProfile.getUid());
                    i.putExtra("album",  adapter.currentAlbum.albumId);
                    // photoIndex indexes the album's photos list, so an index at or past its size
                    // makes get throw.
                    i.putExtra("photoId", ((Photo)adapter.currentAlbum.photos.get(tag.photoIndex)).idPhoto);
                    adapter.homeActivity.startActivity(i);

                } else {
                    Logger.logError("HomeActivity", "ALBUM IS EMPTY");
                }
            }
        }
    }

}
