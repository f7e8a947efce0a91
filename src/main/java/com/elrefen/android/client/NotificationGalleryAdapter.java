/*
 * Supplies gallery cells for a notification's photo album. Each cell is a fresh fixed-size
 * container with a grey background, holding an ImageView that ImagePool fills from the photo's
 * photoUrl100. The item and id for each position are the position itself.
 */
package com.elrefen.android.client;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrefen.android.client.data.Photo;
import com.elrefen.android.client.data.PhotoAlbum;
import com.elrefen.comms.ImagePool;

final class NotificationGalleryAdapter extends BaseAdapter {
    
    private Context context;
    private PhotoAlbum album;

    public NotificationGalleryAdapter(Context context, PhotoAlbum album) {
        this.context = context;
        this.album = album;
    }

    @Override
    public final int getCount() {
        // The count is 0 for a null album or a null photo list, so the gallery shows no cells in
        // that case instead of throwing.
        return this.album == null || this.album.photos == null ? 0 : this.album.photos.size();
    }

    @Override
    public final Object getItem(int position) {
        // No photo object is returned; the position number serves as both item and id.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // This stays null unless a thumbnail view is fully set up, and it decides whether the
        // container gets a child.
        ImageView image = null;

        // convertView is never reused; every call builds a new container.
        LinearLayout superLayout = new LinearLayout(this.context);
        try {
            // A position past the end of the photo list returns an empty container.
            if (position < this.album.photos.size()) {
                image = new ImageView(this.context);
                ImagePool.display(((Photo)this.album.photos.get(position)).photoUrl100, image);
                // Sizes scale with screen density: the cell is 73 dp square and the image 71 dp.
                // At density 2.0 that is 146 px and 142 px, with (int) dropping any fraction.
                superLayout.setLayoutParams(new Gallery.LayoutParams((int)(73.0F * ElrefenActivity.density),
                    (int)(ElrefenActivity.density * 73.0F)));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(ElrefenActivity.density * 71.0F),
                    (int)(ElrefenActivity.density * 71.0F));
                // The 1 px top and left margins are raw pixels, not scaled. They leave the grey
                // background showing as a border around the image.
                params.setMargins(1, 1, 0, 0);
                image.setLayoutParams(params);
                image.setAdjustViewBounds(false);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                superLayout.setBackgroundColor(0xFFC1C1C1);
            }
        } catch (Exception e) {
            // Any exception, such as a null photo list, is logged and the cell is returned without
            // an image.
            Log.e(NotificationsActivity.TAG, "error adapter", e);
            image = null;
        }
        if (image != null) {
            superLayout.addView(image);
        }
        return superLayout;
    }
}
