/*
 * Shows the album list of the photo selection screen once albums are available. The first run
 * builds the adapter over the activity's albums, updates the album count, attaches the count
 * footer, sets the adapter and hides the loading layout.
 */
package com.elrefen.android.client;

import android.view.View;

import com.elrefen.android.client.adapter.AlbumAdapter;

final class PhotoSelectionRunnable implements Runnable {
    
    final PhotoSelectionActivity activity;

    PhotoSelectionRunnable(PhotoSelectionActivity activity) {
        this.activity = activity;
    }
    
    public final void run() {
        this.activity.albumList.setVisibility(View.VISIBLE);
        // A null albumAdapter marks the first run. The adapter is assigned here, so every later
        // run takes the else branch.
        if (this.activity.albumAdapter == null) {
            this.activity.albumAdapter = new AlbumAdapter(this.activity, this.activity.albums);
            PhotoSelectionActivity.showAlbumCount(this.activity, this.activity.albumsComplete);
            // The footer is added before setAdapter because older Android ListView versions throw
            // when addFooterView is called after an adapter is set.
            this.activity.albumList.addFooterView(this.activity.albumCountView);
            this.activity.albumList.setAdapter(this.activity.albumAdapter);
            this.activity.albumList.setVisibility(View.VISIBLE);
            this.activity.loadingLayout.setVisibility(View.GONE);
        } else {
            // Later runs update the album count and redraw the existing adapter.
            PhotoSelectionActivity.showAlbumCount(this.activity, this.activity.albumsComplete);
            this.activity.albumAdapter.notifyDataSetChanged();
        }
    }

}
