package com.elrefen.android.client;

import android.view.View;

import com.elrefen.android.client.adapter.AlbumAdapter;

/**
 * Shows the album grid: the first run builds the adapter and footer, later runs just refresh them.
 */
final class PhotoSelectionRunnable implements Runnable {
    
    final PhotoSelectionActivity activity;

    PhotoSelectionRunnable(PhotoSelectionActivity activity) {
        this.activity = activity;
    }
    
    public final void run() {
        this.activity.gridView.setVisibility(View.VISIBLE);
        // The footer is added before setAdapter. The first pass builds it, so the footer is never
        // added twice.
        if (this.activity.adapter == null) {
            this.activity.adapter = new AlbumAdapter(this.activity, this.activity.albums);
            PhotoSelectionActivity.updateFooter(this.activity, this.activity.selectedCount);
            this.activity.gridView.addFooterView(this.activity.footerView);
            this.activity.gridView.setAdapter(this.activity.adapter);
            this.activity.gridView.setVisibility(View.VISIBLE);
            this.activity.loadingView.setVisibility(View.GONE);
        } else {
            // Later runs update the selected count and redraw the existing adapter.
            PhotoSelectionActivity.updateFooter(this.activity, this.activity.selectedCount);
            this.activity.adapter.notifyDataSetChanged();
        }
    }

}
