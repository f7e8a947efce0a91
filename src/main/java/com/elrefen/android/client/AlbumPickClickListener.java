/*
 * Handles a tap on an album row in the photo selection screen by opening that album's preview in
 * selecting mode. The preview gets the album id, the selection activity's userId and a selecting
 * flag, and is started for a result.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elrefen.android.client.data.PhotoAlbum;

final class AlbumPickClickListener implements AdapterView.OnItemClickListener {

    final PhotoSelectionActivity activity;

    AlbumPickClickListener(PhotoSelectionActivity activity) {
        this.activity = activity;
    }
    
    public final void onItemClick(AdapterView<?> a, View v, int position, long id) {
        // Positions at or past albums.size() are ignored, so a tap on any extra row after the last
        // album opens nothing.
        if (position < this.activity.albums.size()) {
            PhotoAlbum album = (PhotoAlbum) this.activity.albums.get(position);
            if (album == null) {
                return;
            }
            Intent i = new Intent(this.activity, AlbumPreviewActivity.class);
            i.putExtra("album", album.albumId);
            i.putExtra("uid", this.activity.userId);
            i.putExtra("selecting", true);
            // Because the screen is started for a result, the selection activity gets its reply
            // through onActivityResult with request code 1231231.
            this.activity.startActivityForResult(i, 1231231);
        }
    }
    
}
