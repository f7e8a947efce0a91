/*
 * Holds an album's photos in insertion order and fetches their images through ImagePool. Callers
 * find a photo by id with findPhoto or indexOfPhoto, then pass the index to loadPhoto100 or
 * loadPhoto500 for a cached bitmap, or to showPhoto to load into a zoom view. The albumComplete
 * flag is only stored by setAlbumComplete and read back by getAlbumComplete. The size field is the
 * count given at construction and is kept apart from the photos list.
 */
package com.elrefen.android.client.data;

import android.graphics.Bitmap;

import com.sonyericsson.zoom.ImageZoomView;
import com.elrefen.comms.ImagePool;
import com.elrefen.comms.ZoomLoadListener;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

public final class PhotoAlbum implements Comparator {
    public String albumId;
    public String albumName;
    /**
     * Count supplied by the caller; addPhoto does not update it, so it can differ from
     * photos.size().
     */
    public int size;
    private boolean albumComplete;
    public Vector<Photo> photos;

    public PhotoAlbum(String albumId, String albumName, int size) {
        this.albumId = null;
        this.albumName = null;
        this.size = 0;
        this.albumComplete = false;
        this.photos = new Vector<Photo>();
        this.albumId = albumId;
        this.albumName = albumName;
        this.size = size;
    }

    public final void setAlbumComplete(boolean complete) {
        this.albumComplete = complete;
    }

    public final boolean getAlbumComplete() {
        return this.albumComplete;
    }

    public final void addPhoto(Photo photo) {
        this.photos.add(photo);
    }

    /**
     * Linear scan that returns the first photo whose id equals idPhoto, or null when none match or
     * the list is empty; every stored photo needs a non-null id, because equals is called on it.
     */
    public final Photo findPhoto(String idPhoto) {
        Iterator i = this.photos.iterator();

        Photo photo;
        do {
            if (!i.hasNext()) {
                return null;
            }

            photo = (Photo) i.next();
        } while (!photo.idPhoto.equals(idPhoto));

        return photo;
    }

    /**
     * Uses the same match rule as findPhoto but returns the position, for example 2 for the third
     * photo, or -1 when no photo matches.
     */
    public final int indexOfPhoto(String idPhoto) {
        for (int i = 0; i < this.photos.size(); ++i) {
            if (((Photo) this.photos.get(i)).idPhoto.equals(idPhoto)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The index must be in range because Vector.get throws otherwise; returns null when the photo
     * has no small URL or an empty one, and otherwise whatever ImagePool holds cached for that
     * URL.
     */
    public final Bitmap loadPhoto100(int index) {
        Bitmap bm = null;
        Photo p = (Photo) this.photos.get(index);
        if (p != null && p.photoUrl100 != null && !p.photoUrl100.equals("")) {
            bm = ImagePool.getCachedBitmap(p.photoUrl100);
        }

        return bm;
    }

    /**
     * Same rules as loadPhoto100, applied to the large URL.
     */
    public final Bitmap loadPhoto500(int index) {
        Bitmap bm = null;
        Photo p = (Photo) this.photos.get(index);
        if (p != null && p.photoUrl500 != null && !p.photoUrl500.equals("")) {
            bm = ImagePool.getCachedBitmap(p.photoUrl500);
        }

        return bm;
    }

    /**
     * Hands the large URL, the small URL, the preview bitmap and the listener to
     * ImagePool.displayZoom; an out-of-range index throws from get before the null check.
     */
    public final void showPhoto(int index, ImageZoomView imageView, Bitmap previewBitmap, ZoomLoadListener lst) {
        Photo p = (Photo) this.photos.get(index);
        if (p != null) {
            ImagePool.displayZoom(p.photoUrl500, p.photoUrl100, previewBitmap, imageView, lst);
        }

    }

    /**
     * Reports any two objects as equal, so sorting with this comparator keeps the existing order.
     */
    public final int compare(Object lhs, Object rhs) {
        return 0;
    }

    public String toString() {
        return "PhotoAlbum [albumId=" + this.albumId + ", nameAlbum=" + this.albumName + ", size=" + this.size + ", albumComplete=" + this.albumComplete + ", photos=" + this.photos + "]";
    }
}
